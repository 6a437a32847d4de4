/*
 * Keeps one string in the app-private file m_data: save overwrites it, load reads it back and also
 * copies it into WelretiaHttp.message so ParseJson can read a config stored in an earlier run, and
 * DeleteData removes the file. Nothing here parses or checks the content.
 */
package com.welretia.getparameters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class DataManager {

    public void  save(Context mcontext,String inputText){
        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier contents rather than appending, so the file holds
            // only the last string saved.
            out = mcontext.openFileOutput("m_data", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(inputText);
        }catch (IOException e){
            e.printStackTrace();
            Log.d("ADManager","写入文件时发生错误："+e);
        }finally {
            // Closing the writer flushes the buffered text; without it the file could be left
            // empty.
            if (writer!=null){
                try {
                    writer.close();
                }catch (IOException e){
                    e.printStackTrace();
                    Log.d("ADManager","关闭写入流时发生错误："+e);
                }

            }
        }
        Log.d("ADManager","数据保存完成");
    }

    /**
     * Lines are joined without separators. Any read error, including a missing file, returns "No
     * File" and leaves WelretiaHttp.message unchanged.
     */
    public String load(Context mcontext){
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            in = mcontext.openFileInput("m_data");
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null){
                content.append(line);
            }
        }catch (IOException e){
            e.printStackTrace();
            Log.d("ADManager","没有本地文件："+e);
            return "No File";
        }finally {
            if (reader != null){
                try {
                    reader.close();
                }catch (IOException e){
                    e.printStackTrace();
                    Log.d("ADManager","关闭输出流时发生错误："+e);
                }
            }
        }
        // message is a static field reached through the instance; later ParseJson calls read this
        // text.
        WelretiaHttp.getInstance().message = content.toString();
        return content.toString();
    }

    public void DeleteData(Activity activity){
        // getFilesDir is the directory openFileOutput writes into, so this is the file save wrote;
        // when it is absent nothing happens.
        File file = new File(activity.getFilesDir(), "m_data");
        if(file.exists()){
            file.delete();
            Log.d("ADManager", "删除本地文件成功");
        }
    }
}
