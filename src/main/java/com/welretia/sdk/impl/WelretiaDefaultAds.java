/*
 * Implements the ad calls by logging each call and then showing a test AlertDialog on the main
 * thread in place of a real ad. The banner and interstitial dialogs offer only a Close button,
 * which does nothing beyond dismissing the dialog. The rewarded video path reports loaded at once
 * and then lets the tester choose whether the completion callback fires. Reward code wired to
 * onAdsComplete can therefore be tried without any real ad.
 */
package com.welretia.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAds;
import com.welretia.sdk.IAdsListener;

/**
 * Ads广告默认实现类，此处默认实现只是一些提示性弹窗
 */

public class WelretiaDefaultAds implements IAds {
    /**
     * The Activity is read from WelretiaSDK once, when this object is built. The dialogs always
     * use that Activity, even if the SDK's context changes later.
     */
    private Activity context;

    public WelretiaDefaultAds() {
        // The Activity is read once here, so the SDK must already hold its Activity when this
        // object is built.
        this.context = WelretiaSDK.getInstance().getContext();
    }

    @Override
    public void bannerAd() {
        WelretiaSDK.getInstance().getLogUtil().invocation(WelretiaDefaultAds.class.getSimpleName() + ".bannerAd()");
        // Dialogs must be built and shown on the UI thread, so the work is posted through the SDK
        // rather than run on the caller's thread.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("BannerAd Test")
                        .setMessage("You have integrated the banner ad correctly. The banner ad will be shown in production environment.")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            // The empty handler still gives the dialog a button. AlertDialog
                            // dismisses itself after any button click, so Close needs no code of
                            // its own.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    @Override
    public void interstitialAd() {
        WelretiaSDK.getInstance().getLogUtil().invocation(WelretiaDefaultAds.class.getSimpleName() + ".interstitialAd()");
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("InterstitialAd Test")
                        .setMessage("You have integrated the interstitial ad correctly. The interstitial ad will be shown in production environment.")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    @Override
    public void rewardedVideoAd(final IAdsListener listener) {
        WelretiaSDK.getInstance().getLogUtil().invocation(WelretiaDefaultAds.class.getSimpleName() + ".rewardedVideoAd()");
        // listener must not be null. onAdsLoaded fires on the caller's thread right away, before
        // the dialog is even posted, so it never waits on any loading.
        listener.onAdsLoaded();
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("VideoAd Test")
                        .setMessage("Video AD is showing now, click on completed to simulate players have completed watching the video ad, callback will be received and please ensure the reward logic is placed inside the callback function. Click on not-completed to simulate players do not watching the video ad completely.")
                        .setNegativeButton("NOT COMPLETED", new DialogInterface.OnClickListener() {
                            // NOT COMPLETED calls no listener method, so a skipped video yields no
                            // callback and therefore no reward.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("COMPLETED", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only this button reports completion, so reward logic placed in
                                // onAdsComplete runs once per COMPLETED click.
                                listener.onAdsComplete();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }
}
