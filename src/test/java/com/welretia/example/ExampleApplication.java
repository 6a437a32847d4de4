/*
 * Forwards each Application callback to the matching WelretiaSDK method, always after the super
 * call. The SDK therefore sees the base context already attached and the application already
 * created.
 */
package com.welretia.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.welretia.sdk.WelretiaSDK;

/**
 * The example game's Application: hands each of its calls to WelretiaSDK.
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes both the application and the raw base context, since base is the context ready at
        // this early point.
        WelretiaSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WelretiaSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WelretiaSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WelretiaSDK.getInstance().onTerminate();
    }
}
