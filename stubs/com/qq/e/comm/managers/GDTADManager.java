// Stand-in for the GDT ad SDK's GDTADManager: only the members the project calls.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        // Only logs the app id, unlike the real GDT SDK, which initializes itself here.
        Log.d("GDT-stub", "initWith appId=" + appId);
    }
}
