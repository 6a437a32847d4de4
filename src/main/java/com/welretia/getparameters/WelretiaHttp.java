/*
 * Fetches two texts over HTTP with Volley: the ad config for a package, and the ad switch for a
 * package and channel. Upload and GetSwitch store the caller's listener and queue a GET; on
 * success the body is saved in a static field before the listener is told, so ParseJson or
 * SwitchParseJson can read keys from it, and on failure the error text is passed on instead. All
 * state is static and shared through the single instance, so a later call replaces the listener of
 * an earlier one still in flight.
 */
package com.welretia.getparameters;

import android.content.Context;
import android.util.Log;

import com.android.volley.RedirectError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WelretiaHttp {
    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily
     * and once, with JVM class initialization guarding against races.
     */
    private static class  WelretiaHttpHolder {
        private static final WelretiaHttp sInstance = new WelretiaHttp();
    }

    public static WelretiaHttp getInstance() {
        return WelretiaHttpHolder.sInstance;
    }
    /**
     * Only the latest listener is kept; a response to an earlier request goes to whichever
     * listener was set last.
     */
    static HttpListener m_listener;
    static SwitchHttpListener m_switchListener;
    static String TAG = "WelretiaHttp";
    /**
     * Last config body, from a successful response or DataManager.load; it stays empty until one
     * of them runs.
     */
    static String message = "";
    static String errormessage = "";
    /**
     * Last switch body, read by SwitchParseJson.
     */
    static String Switchmessage = "";
    static String SwitchErrormessage = "";
    static String m_packageName = "";
    /**
     * One queue, made on the first request, serves both servers for the life of the process.
     */
    static RequestQueue requestQueue;
    /**
     * Hosts of the ad config and ad switch servers; a host or a test may point them elsewhere.
     */
    public static String configHost = "https://www.ad-config.example";
    public static String switchHost = "http://www.ad-switch.example";

    public void Upload(Context mcontext,String packageName,HttpListener httpListener){
        m_packageName = packageName;
        m_listener = httpListener;
        CreateHttp(mcontext,packageName);
    }

    public void GetSwitch(Context mcontext,String packageName,String Channel,SwitchHttpListener httpListener){
        m_switchListener = httpListener;
        CreateSwitchHttp(mcontext,packageName,Channel);
    }

    /**
     * Parses message afresh on each call and returns the key's value as a string, or null when
     * message is not a JSON object or lacks the key; e.g. {"open":1} with key open gives "1",
     * since getString converts numbers.
     */
    public  String  ParseJson(String Key){
        String  Value = null;
        try {
            JSONObject m_json = new JSONObject(message);
            Value = m_json.getString(Key);
        }catch (JSONException e){
            Log.d(TAG,"Json解析出错，错误信息=="+e);
        }
        return  Value;
    }

    /**
     * Same lookup on Switchmessage; catching Exception turns any parse failure into null.
     */
    public  String  SwitchParseJson(String Key){
        String  Value = null;
        try {
            JSONObject m_json = new JSONObject(Switchmessage);
            Value = m_json.getString(Key);
        }catch (Exception e){
            Log.d(TAG,"Json解析出错，错误信息=="+e);
        }
        return  Value;
    }

    private void CreateHttp(Context mContext, String packageName){
        String mUrl = configHost + "/newapi/ad_info.php?package=" +packageName;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.GET,mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers these callbacks on the main thread; message is set before the
                // listener runs, so the listener may call ParseJson right away.
                message = response;
                m_listener.Response(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG,"Volley onErrorResponse"+volleyError);
                errormessage = volleyError.toString();
                m_listener.Failure(errormessage);
            }
        });
        // Volley reads the timeout in milliseconds, so each attempt may wait up to 50 seconds
        // before the error listener runs.
        request.setRetryPolicy(new RetryPolicy() { //设置超时
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Only a redirect is followed; a timeout or refusal goes to the failure listener.
                if (!(error instanceof RedirectError)) throw error;
            }
        });
        requestQueue.add(request);
    }

    private void CreateSwitchHttp(Context mContext, String packageName,String Channel){
        String urlchannel = null;
        try {
            // URLEncoder writes spaces as '+', which the replace turns into %20; e.g. channel "my
            // store" becomes my%20store.
            urlchannel = URLEncoder.encode(Channel, "utf-8").replaceAll("\\+", "%20"); //防空格错误处理
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mUrl = switchHost + "/cbc/API/get_game_ad_status.php?action=check_ad_status"+"&package=" +packageName + "&channel_id=" + urlchannel;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.GET,mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As with the config request, the body is stored before the listener is called.
                Switchmessage = response;
                m_switchListener.Response(Switchmessage);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG,"Volley onErrorResponse"+volleyError);
                SwitchErrormessage = volleyError.toString();
                m_switchListener.Failure(SwitchErrormessage);
            }
        });
        // Same 50-second timeout and redirect-only retry as the config request.
        request.setRetryPolicy(new RetryPolicy() { //设置超时
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Only a redirect is followed; a timeout or refusal goes to the failure listener.
                if (!(error instanceof RedirectError)) throw error;
            }
        });
        requestQueue.add(request);
    }
}
