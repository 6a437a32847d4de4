// Stand-in for the CSJ ad SDK's TTAdNative: only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final String TAG = "CSJ-stub";
    private static final int INVALID_SLOT_CODE = 40006;
    private static final String INVALID_SLOT_MESSAGE = "广告位ID不合法";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        Log.d(TAG, "loadRewardVideoAd codeId=" + adSlot.getCodeId());
        // No request is made, unlike the real SDK, which fetches the ad over the network: on the
        // next main-looper turn a null or non-numeric code id fails, otherwise load and cached
        // fire at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isValidCodeId(adSlot.getCodeId())) {
                    listener.onError(INVALID_SLOT_CODE, INVALID_SLOT_MESSAGE);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        Log.d(TAG, "loadFullScreenVideoAd codeId=" + adSlot.getCodeId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isValidCodeId(adSlot.getCodeId())) {
                    listener.onError(INVALID_SLOT_CODE, INVALID_SLOT_MESSAGE);
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        Log.d(TAG, "loadBannerExpressAd codeId=" + adSlot.getCodeId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isValidCodeId(adSlot.getCodeId())) {
                    listener.onError(INVALID_SLOT_CODE, INVALID_SLOT_MESSAGE);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                ads.add(new TTNativeExpressAd(context, adSlot));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static boolean isValidCodeId(String codeId) {
        return codeId != null && codeId.matches("[0-9]+");
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
