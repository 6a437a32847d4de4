/*
 * Static helpers: a null-or-empty string test and a lookup of a marker entry in the installed APK.
 */
package com.welretia.sdk;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    /**
     * Text of spaces only is not empty here.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The suffix of the first entry META-INF/&lt;prefix&gt;… in the installed APK, e.g. 12 for
     * META-INF/atchannel_12; "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        // sourceDir is the path of the installed APK, read as a zip and closed by
        // try-with-resources.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Entries are scanned in zip order and the first match wins. With entries
                // META-INF/atchannel_12 and META-INF/atchannel_7 and prefix atchannel_, the result
                // is 12 or 7, depending on which entry is stored first.
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException e) {
            // A read failure is logged and falls through to the same return as no match.
            WelretiaSDK.getInstance().getLogUtil().exception("getLogicChannel", e);
        }
        return "";
    }
}
