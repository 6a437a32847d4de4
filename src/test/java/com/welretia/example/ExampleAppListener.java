/*
 * Records every proxied application call, in order, in a static list that tests can inspect. The
 * list is static so it is shared by all listener instances, and ExampleHost clears it after each
 * test.
 */
package com.welretia.example;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.welretia.sdk.IApplicationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's application listener, named in the manifest meta-data; it logs and keeps each call.
 */
public class ExampleAppListener implements IApplicationListener {
    public static final List<String> calls = new ArrayList<>();

    private void record(String call) {
        // hashCode tells apart log lines from different listener instances.
        Log.i("ExampleGame", "application listener " + hashCode() + ": " + call);
        calls.add(call);
    }

    @Override
    public void onProxyCreate() {
        record("onProxyCreate");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        record("onProxyAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        record("onProxyConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        record("onTerminate");
    }
}
