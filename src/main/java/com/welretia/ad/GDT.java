/*
 * Loads and shows GDT SDK banner, rewarded video and interstitial ads for one activity, and logs
 * each exposure, click and full video play to TalkingData and TuttiData with a channel parameter.
 * InitSDK hands the app id to the SDK manager; init then stores the video and interstitial keys
 * and starts loading whichever are not null, and showVideo and showIns later show what was loaded.
 * The rewarded video reports loads and completions to the SuperADPayListener set through
 * setlistener, or to ADManager when ADManager.Unity_platform is true. Both full-screen ads start a
 * new load after a completed video or a closed interstitial, and each banner call replaces the
 * banner before it.
 */
package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.tuttidata.api.TuttiData;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通广告启动类
 */

public class GDT {
    /**
     * 广点通广告
     */
    UnifiedBannerView bv;
    /**
     * The activity's content view; getBanner removes the previous banner from it and adds the new
     * one.
     */
    ViewGroup bannerContainer;
    /**
     * Layout params of the latest banner, rebuilt on each getBanner call from the current
     * orientation.
     */
    FrameLayout.LayoutParams params;
    /**
     * Current rewarded video ad; loadVideo replaces it with a new object after each completed
     * play.
     */
    RewardVideoAD rewardVideoAD;
    /**
     * Single interstitial object; getADS creates it once and later loads reuse it.
     */
    UnifiedInterstitialAD iad;
    /**
     * Keys kept by init; a null key makes the matching show method only log.
     */
    String Video_key;
    String Ins_key;
    /**
     * Gets video callbacks when not on Unity; it must be set before a video loads or completes in
     * that mode, since the callbacks call it without a null check.
     */
    SuperADPayListener pListener;

    /**
     * 广点通SDK初始化
     */
    public void InitSDK(Context mcontext, String APPID){
        Log.d("ADManager","GDTADManager初始化");
        GDTADManager.getInstance().initWith(mcontext, APPID);
    }

    public void init(Activity activity, String Video_Key, String Ins_Key){
        // The multi-process flag is set before any ad object below is created.
        MultiProcessFlag.setMultiProcess(true);
        Video_key = Video_Key;
        Ins_key = Ins_Key;
        // A null key skips loading, so that ad type stays unloaded unless init runs again with a
        // key.
        if (Video_key != null){
            loadVideo(activity,Video_key);
        }
        if(Ins_key != null){
            loadIns(activity,Ins_key);
        }
    }

    public void setlistener(SuperADPayListener listener){
        pListener = listener;
    }

    /**
     * 广点通横幅逻辑
     */
    public void showbanner(Activity activity,String APPID,String Banner_Key) {

        // Each call builds a new banner view and loads it; a null key leaves any current banner in
        // place.
        if (Banner_Key != null){
            getBanner(activity,APPID,Banner_Key).loadAD();
            Log.d("ADManager","ShowBanner");

        }else {
            Log.d("ADManager","Banner参数为空，不能播放");
        }

    }

    /**
     * 广点通横幅对象生成
     */
    private UnifiedBannerView getBanner(final Activity activity, String APPID, String Banner_Key) {
        // android.R.id.content is the activity's root content frame, so the banner is laid over
        // the activity's own layout.
        bannerContainer = activity.findViewById(android.R.id.content);
        // Removing and destroying the previous banner first keeps repeated showbanner calls from
        // stacking banners in the container.
        if (this.bv != null) {
            bannerContainer.removeView(this.bv);
            this.bv.destroy();
        }
        bv = new UnifiedBannerView(activity, Banner_Key, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {

            }

            // Exposure and click are the only banner events reported; both send the same channel
            // parameter to both analytics services.
            @Override
            public void onADExposure() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("横幅-展示", params);
                TuttiData.getInstance().event("横幅-展示",params);
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("横幅-点击", params);
                TuttiData.getInstance().event("横幅-点击",params);
            }

            @Override
            public void onADLeftApplication() {

            }

            // A failed load only logs; the view stays added to the container.
            @Override
            public void onNoAD(AdError adError) {
                Log.d("ADManager","onNoAD:"+adError.getErrorMsg());

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        bv.setRefresh(0);
        // Width in pixels of the default display, used only to size the landscape banner.
        int windowwidth = activity.getWindowManager().getDefaultDisplay().getWidth();


        // In landscape the banner takes half the window width, e.g. 2340 px wide gives 1170 px; in
        // portrait it wraps its content.
        if(isLandscape(activity)){
            params = new FrameLayout.LayoutParams(windowwidth/2, FrameLayout.LayoutParams.WRAP_CONTENT);
        }else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); // 新建一个LayoutParams 设置宽高参数来自适应
        }

        // Anchored to the bottom center with no bottom margin.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = 0;
        bannerContainer.addView(bv, params);
        return bv;
    }

    private void loadVideo(final Activity activity,final String Video_key){
        // Each call replaces rewardVideoAD with a new object and starts loading it; the listener
        // captures the activity and key for the reload after completion.
        rewardVideoAD = new RewardVideoAD(activity, Video_key, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // The loaded-ad notice goes to one receiver: the Java listener when Unity_platform
                // is false, otherwise ADManager.
                if(!ADManager.Unity_platform){
                    Log.e("ADManager", "GDT_onADLoad，向Android发送回调");
                    pListener.VideoAdsLoadSuccess();
                } else{
                    Log.e("ADManager", "GDT_onADLoad，向Unity发送回调");
                    ADManager.getInstance().videoCanShow();
                }
            }

            @Override
            public void onVideoCached() {

            }
            @Override
            public void onADShow() {

            }
            @Override
            public void onADExpose() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("激励-展示", params);
                TuttiData.getInstance().event("激励-展示",params);
            }
            @Override
            public void onReward() {

            }
            @Override
            public void onADClick() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("激励-点击", params);
                TuttiData.getInstance().event("激励-点击",params);
            }
            @Override
            public void onVideoComplete() {
                // On a full play the event is logged first, then the reward callback runs, then a
                // new ad starts loading so the next showVideo has one ready.
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("激励-完整播放", params);
                TuttiData.getInstance().event("激励-完整播放",params);

                if (!ADManager.Unity_platform) {
                    Log.e("ADManager", "GDT_onVideoComplete，向Android发送回调");
                    pListener.VideoAdsCallBack();
                }else if(ADManager.Unity_platform) {
                    Log.e("ADManager", "GDT_onVideoComplete，向unity发送回调");
                    ADManager.getInstance().callBcakUnity();
                }
                loadVideo(activity,Video_key);
            }

            @Override
            public void onADClose() {

            }
            @Override
            public void onError(AdError error) {
                // Errors only log; no reload is started here.
                Log.d("ADManager","onError："+error.getErrorMsg());
            }
        });
        rewardVideoAD.loadAD();

    }

    public void showVideo(){
        if (Video_key != null){
            // Shows whatever the current object holds; nothing here checks that onADLoad has
            // fired.
            if(rewardVideoAD != null){
                rewardVideoAD.showAD();
                Log.d("ADManager","ShowVideo");

            }else {
                rewardVideoAD.loadAD();
                Log.d("ADManager","激励视频加载中");
            }
        }else {
            Log.d("ADManager","激励视频参数为空,不能播放");
        }
    }

    private void loadIns(final Activity activity,final String posID){
        // getADS returns the existing interstitial if there is one, so each call after the first
        // just loads again into the same object.
        iad = getADS(activity, posID);
        iad.loadAD();

    }

    private UnifiedInterstitialAD getADS(final Activity activity,final String posID) {
        // Returning early keeps one interstitial and one listener for this object's life, with the
        // first activity and posID captured.
        if (this.iad != null){
            return this.iad;
        }
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, posID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d("ADManager", "广点通onADReceive");
            }

            @Override
            public void onVideoCached() {
                Log.d("ADManager", "广点通onVideoCached");
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d("ADManager","onNoAD:"+error.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("插屏-展示", params);
                TuttiData.getInstance().event("插屏-展示",params);
            }

            @Override
            public void onADClicked() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("广告渠道","广点通");
                TalkingDataGA.onEvent("插屏-点击", params);
                TuttiData.getInstance().event("插屏-点击",params);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Closing an interstitial starts the next load at once through loadIns, which
                // reuses this same object.
                loadIns(activity,posID);
            }
        });
        return this.iad;
    }

    public void showIns(){
        if (Ins_key != null){
            // Shows the interstitial as it stands; nothing here checks that a load has finished.
            if(iad != null){
                iad.show();
                Log.d("ADManager","ShowIns");
            }else {
                iad.loadAD();
                Log.d("ADManager","正在加载插屏广告");
            }
        }else {
            Log.d("ADManager","插屏参数为空，不能播放");
        }
    }



    /**
     * Only ORIENTATION_LANDSCAPE returns true; portrait, square and undefined all count as not
     * landscape.
     */
    private static boolean isLandscape(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            case Configuration.ORIENTATION_SQUARE:
                return false;
            default:
                return false;
        }
    }

}
