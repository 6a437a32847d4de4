/*
 * Requests dangerous runtime permissions on demand and reports one granted-or-denied answer.
 * withPermission checks each permission and calls granted at once when none is missing. Otherwise
 * it stores the callback in a static slot, registers the shared PermissionResultCallback as
 * WelretiaSDK's activity callback, and asks the system. When the result arrives,
 * PermissionResultCallback matches the request code, clears the slot and calls the stored callback
 * exactly once. Only one request can be pending: a second call before the answer replaces the
 * first callback, so the first is never called.
 */
package com.welretia.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.WelretiaSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions not yet granted; the answer comes back through the result that the
 * game forwards to WelretiaSDK.onRequestPermissionResult.
 */
public class PermissionUtil {
    /**
     * Tags this class's requests, so the result callback ignores permission results that belong to
     * other requests.
     */
    private static final int REQUEST_CODE = 0x5744;

    /**
     * Callback of the request in flight. It is null when none is pending, so a stray or repeated
     * result is ignored.
     */
    private static PermissionRequestCallback pendingCallback;
    private static final IActivityCallback resultCallback = new PermissionResultCallback();

    public interface PermissionRequestCallback {
        void granted();

        void denied();
    }

    /**
     * Each permission is checked against the activity; an empty array calls granted immediately
     * without any request.
     */
    public static void withPermission(Activity activity, String packageName, String[] permissions, PermissionRequestCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.granted();
            return;
        }
        WelretiaSDK.getInstance().getLogUtil().progress(packageName + " requests permissions " + missing);
        // The callback is stored and the result listener registered before requestPermissions,
        // because the answer is delivered only through them.
        pendingCallback = callback;
        WelretiaSDK.getInstance().setActivityCallback(resultCallback);
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    private static class PermissionResultCallback implements IActivityCallback {
        @Override
        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pendingCallback == null) {
                return;
            }
            // The callback is taken and the slot cleared before calling out, so a duplicate result
            // is ignored and a new request made inside the callback keeps its own slot.
            PermissionRequestCallback callback = pendingCallback;
            pendingCallback = null;
            // An empty result means the request was cancelled.
            boolean granted = grantResults.length > 0;
            // Every entry must be granted. For example, {GRANTED, DENIED} gives denied, and an
            // empty array stays denied from the start.
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            WelretiaSDK.getInstance().getLogUtil().progress("permissions " + Arrays.toString(permissions) + (granted ? " granted" : " denied"));
            if (granted) {
                callback.granted();
            } else {
                callback.denied();
            }
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onNewIntent(Intent newIntent) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onBackPressed() {
        }
    }
}
