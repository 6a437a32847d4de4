// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: only the members the project calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final String TAG = "GDT-stub";

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.d(TAG, "UnifiedInterstitialAD.loadAD posId=" + posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(4001, "广告位ID不合法"));
                    return;
                }
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        if (destroyed) {
            Log.d(TAG, "UnifiedInterstitialAD.show after destroy, ignored");
            return;
        }
        Log.d(TAG, "UnifiedInterstitialAD.show posId=" + posId);
        // Shows nothing: opened, exposure and closed all fire inside this call, unlike the real
        // ad.
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }

    public void close() {
        // Only logs; the real call closes the ad.
        Log.d(TAG, "UnifiedInterstitialAD.close");
    }

    public void destroy() {
        Log.d(TAG, "UnifiedInterstitialAD.destroy");
        destroyed = true;
    }
}
