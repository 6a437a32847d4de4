/*
 * Plays the game side of the SDK in tests. onCreate initialises WelretiaSDK, looks up the current
 * channel's name, passes it with a listener to ADManager.init, and then calls
 * WelretiaSDK.onCreate. Each later lifecycle, permission, activity-result and back-press callback
 * calls super first and then the WelretiaSDK method of the same purpose. Everything the SDK and
 * the ad module report goes through record, which the tests read back from events.
 */
package com.welretia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.welretia.ad.ADManager;
import com.welretia.ad.SuperADPayListener;
import com.welretia.sdk.IInitListener;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.constant.ChannelConstantEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's Activity: starts the SDK and the ad module and forwards its lifecycle.
 */
public class ExampleActivity extends Activity {
    /**
     * What the SDK and the ad module told the game, in order.
     */
    public final List<String> events = new ArrayList<>();

    /**
     * Logging and appending happen together, so events and the ExampleGame log show the same
     * sequence.
     */
    private void record(String event) {
        Log.i("ExampleGame", event);
        events.add(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelretiaSDK.getInstance().init(this, new IInitListener() {
            @Override
            public void onInitialized(UserInfo userInfo) {
                record("onInitialized " + userInfo);
            }

            @Override
            public void onInitializeFailed(String message) {
                record("onInitializeFailed " + message);
            }
        });
        // getCurrChannel is used as an index into ChannelConstantEnum.values(), so it must be a
        // valid ordinal; any other value throws ArrayIndexOutOfBoundsException.
        String channel = ChannelConstantEnum.values()[WelretiaSDK.getInstance().getCurrChannel()].getData().getName();
        // ADManager is initialised after WelretiaSDK.init because the channel name it needs comes
        // from the SDK.
        ADManager.getInstance().init(this, channel, new SuperADPayListener() {
            @Override
            public void VideoAdsLoadSuccess() {
                record("VideoAdsLoadSuccess");
            }

            @Override
            public void VideoAdsCallBack() {
                record("VideoAdsCallBack");
            }

            @Override
            public void DisableADButton() {
                record("DisableADButton");
            }
        });
        // Called last, so the SDK's onCreate runs after both init calls.
        WelretiaSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WelretiaSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WelretiaSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WelretiaSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WelretiaSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WelretiaSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WelretiaSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WelretiaSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WelretiaSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this call, a permission request started by the SDK would never reach its
        // callback.
        WelretiaSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WelretiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        WelretiaSDK.getInstance().onBackPressed();
    }
}
