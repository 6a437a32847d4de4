// Stand-in for the GDT ad SDK's MultiProcessFlag: only the members the project calls.
package com.qq.e.ads.cfg;

import android.util.Log;

public class MultiProcessFlag {
    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean multiProcess) {
        // Only logs; the real call sets the SDK's multi-process mode.
        Log.d("GDT-stub", "setMultiProcess " + multiProcess);
    }
}
