/*
 * Callbacks the ad code uses to report rewarded video events.
 */
package com.welretia.ad;

public interface SuperADPayListener {
    void VideoAdsLoadSuccess();
    void VideoAdsCallBack();
    void DisableADButton();
}
