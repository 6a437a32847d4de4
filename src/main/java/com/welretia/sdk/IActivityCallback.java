/*
 * Each method mirrors the Activity callback of the same name and takes the arguments Android gives
 * that callback.
 */
package com.welretia.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the game Activity's lifecycle calls that WelretiaSDK forwards.
 */
public interface IActivityCallback {

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * This is named onRequestPermissionResult, singular, unlike Activity's
     * onRequestPermissionsResult.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

}
