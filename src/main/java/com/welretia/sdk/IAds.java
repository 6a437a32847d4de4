/*
 * Only the rewarded video reports back, through IAdsListener; banner and interstitial return
 * nothing.
 */
package com.welretia.sdk;

/**
 * Not an IPlugin: the ads plugin answers no isSupportMethod.
 */
public interface IAds {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_ADS;

    void bannerAd();

    void interstitialAd();

    void rewardedVideoAd(IAdsListener listener);

}
