// Stand-in for the GDT ad SDK's UnifiedBannerView: only the members the project calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private static final String TAG = "GDT-stub";

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        // Only logs; the real view sets its refresh interval.
        Log.d(TAG, "UnifiedBannerView.setRefresh " + seconds);
    }

    public void loadAD() {
        Log.d(TAG, "UnifiedBannerView.loadAD posId=" + posId);
        // No network request: the next main-looper turn either rejects a non-numeric position id
        // or delivers a local placeholder.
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
                showContent();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        Log.d(TAG, "UnifiedBannerView.destroy");
        destroyed = true;
        removeAllViews();
    }

    private void showContent() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) {
                    listener.onADClicked();
                }
            }
        };
        TextView content = new TextView(getContext());
        content.setText("AD");
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(0xFF2E7D32);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(clickListener);
        removeAllViews();
        addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setOnClickListener(clickListener);
    }
}
