// Stand-in for the CSJ ad SDK's TTAdSdk: only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // Only logs here; the real init starts the ad SDK.
        Log.d("CSJ-stub", "init appId=" + config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
