/*
 * Reports a rewarded video's load and its completion to the caller of rewardedVideoAd.
 */
package com.welretia.sdk;

public interface IAdsListener {

    void onAdsLoaded();

    void onAdsComplete();

}
