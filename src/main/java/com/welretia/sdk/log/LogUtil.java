/*
 * One shared instance maps four kinds of log to Android levels: invocation to debug, progress to
 * info, and error and exception to error.
 */
package com.welretia.sdk.log;

import android.util.Log;

import com.welretia.sdk.WelretiaSDK;

/**
 * The SDK's log, under WelretiaSDK.TAG.
 */
public class LogUtil {
    private static final LogUtil core = new LogUtil();

    public static LogUtil core() {
        return core;
    }

    public void invocation(String message) {
        Log.d(WelretiaSDK.TAG, message);
    }

    public void progress(String message) {
        Log.i(WelretiaSDK.TAG, message);
    }

    public void error(String message) {
        Log.e(WelretiaSDK.TAG, message);
    }

    public void exception(String message, Throwable throwable) {
        // Passing the Throwable makes Log print its stack trace after the message.
        Log.e(WelretiaSDK.TAG, message, throwable);
    }
}
