/*
 * Singleton front for the ads plugin. init must run after PluginFactory.loadPluginInfo and before
 * any ad call, because adsPlugin stays null until then.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.IAds;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.PluginFactory;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.impl.WelretiaDefaultAds;

/**
 * With ads disabled, banner and interstitial only log; the rewarded video still plays, since the
 * player asked for it.
 */
public class WelretiaAds {
    private static WelretiaAds instance;

    private IAds adsPlugin;

    public static WelretiaAds getInstance() {
        if (instance == null) {
            instance = new WelretiaAds();
        }
        return instance;
    }

    public void init() {
        // A missing or failed plugin falls back to WelretiaDefaultAds, so adsPlugin is never null
        // once init has run.
        adsPlugin = PluginFactory.getInstance().initPlugin(IAds.PLUGIN_TYPE);
        if (adsPlugin == null) {
            adsPlugin = new WelretiaDefaultAds();
        }
    }

    public void bannerAd() {
        // The check runs on each call, so a change to the ads setting applies from the next
        // request.
        if (!WelretiaSDK.getInstance().isAdsEnabled()) {
            WelretiaSDK.getInstance().getLogUtil().invocation("ads disabled, bannerAd() skipped");
            return;
        }
        adsPlugin.bannerAd();
    }

    public void interstitialAd() {
        if (!WelretiaSDK.getInstance().isAdsEnabled()) {
            WelretiaSDK.getInstance().getLogUtil().invocation("ads disabled, interstitialAd() skipped");
            return;
        }
        adsPlugin.interstitialAd();
    }

    public void rewardedVideoAd(IAdsListener listener) {
        adsPlugin.rewardedVideoAd(listener);
    }
}
