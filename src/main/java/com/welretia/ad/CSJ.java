/*
 * Preloads and shows the ad SDK's rewarded videos and full-screen videos, and puts a banner at the
 * bottom of the screen. InitSDK must run first to start the SDK. init then creates the static
 * TTAdNative and starts the first loads, and every later load and show goes through that object.
 * Each loaded video ad is cached in a field until the matching show call plays it and clears it. A
 * reload is started after a reward is verified or a full-screen ad closes. Reward results go
 * either to the SuperADPayListener or to ADManager, depending on ADManager.Unity_platform. Shows
 * and clicks are sent as events to both TalkingDataGA and TuttiData.
 */
package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.getparameters.DataManager;
import com.welretia.tuttidata.api.TuttiData;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSJ {
    /**
     * Static, so every CSJ instance shares it. It stays null until init runs, and loadVideo,
     * loadIns and showBanner all call it directly, so init must come before any of them.
     */
    private static TTAdNative mTTAdNative;
    private final static String TAG="ADManager"; //这是 Log 的 TAG
    private static TTAdManager ttAdManager;
    /**
     * 穿山甲视频广告
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * 穿山甲全屏视频广告
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * banner广告
     */
    private View BannerView;
    private FrameLayout mExpressContainer;
    /**
     * Holds the banner ad from the most recent showBanner load; each successful load replaces it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set on each showBanner call so that the load-error callback can take the current banner off
     * the screen.
     */
    private ViewGroup contentView;
    /**
     * The non-Unity callbacks call this listener without a null check, so setlistener must run
     * before a reward ad caches or verifies.
     */
    private SuperADPayListener pListener;

    public void InitSDK(Context context, String APPID) {
        Log.d(TAG, "TTAdSdk初始化");
        // Only the app id comes from the caller. The app name, theme, notification, lock-screen,
        // download-network and single-process settings are fixed here.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(APPID).useTextureView(false).appName("Example_Game").titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).directDownloadNetworkType(4, 3).supportMultiProcess(false).build());
    }

    public void init(Activity activity, String videoId, String insId, Boolean isVideoExpress, Boolean isInsExpress){
        // Replaced on every init call. A format whose id is null is not loaded here, and it is not
        // loaded later unless its show method is called.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        if(videoId != null) {
            loadVideo(activity, videoId, isVideoExpress);
        }
        if(insId != null){
            loadIns(activity, insId, isInsExpress);
        }
    }


    public void setlistener(SuperADPayListener listener){
        this.pListener = listener;
    }


    /**
     * 穿山甲视频的加载
     */
    public void loadVideo(final Activity activity, final String videoId, final boolean isVideoExpress){
        // Both branches set the same code id, deep link, 1080x1920 image size, reward "reward" x1,
        // user "player" and orientation 1. Template rendering also asks for a 500x500 express
        // view.
        AdSlot adSlot;
        Log.e(TAG,"CSJ_Viedpo londing 是否是模版渲染"+isVideoExpress);
        //如果是模板渲染
        if (isVideoExpress) {
            /* 模版广告渲染，设置期望广告大小 */
            adSlot = new AdSlot.Builder()
                    .setCodeId(videoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500, 500)
                    .setRewardName("reward") //奖励的名称
                    .setRewardAmount(1)
                    .setUserID("player")
                    .setOrientation(1)
                    .build();
        } else {
            /* 原生广告渲染，不设置期望广告大小 */
            adSlot = new AdSlot.Builder()
                    .setCodeId(videoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("reward") //奖励的名称
                    .setRewardAmount(1)
                    .setUserID("player")
                    .setOrientation(1)
                    .build();
        }

        // The load is asynchronous. The ad object arrives in onRewardVideoAdLoad and readiness is
        // reported in onRewardVideoCached, so showVideo can run before either one and find nothing
        // cached.
        mTTAdNative.loadRewardVideoAd(adSlot,new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "激励视频onError" + code + message);
                // Because && binds tighter than ||, this matches either code 40006 with its exact
                // message or code 40016 with its own message. Only those two pairs clear local
                // data through DataManager. Any other error is only logged, and no reload is
                // scheduled.
                if(code == 40006 && message.equals("广告位ID不合法") || code == 40016 && message.equals("SlotId和AppId匹配异常")){
                    Log.d(TAG, "删除本地数据，重新获取参数");
                    DataManager manager = new DataManager();
                    manager.DeleteData(activity);
                }

            }

            /**
             * 穿山甲视频广告缓存完成的回调
             */
            @Override
            public void onRewardVideoCached() {
                // Exactly one side is told that the ad can be shown: the Android listener when the
                // platform is not Unity, otherwise ADManager.videoCanShow.
                if(!ADManager.Unity_platform){
                    Log.e(TAG,"CSJ_onVideoLoadSuccess，向Android发送回调");
                    pListener.VideoAdsLoadSuccess();
                }else{
                    Log.e(TAG,"CSJ_onVideoLoadSuccess，向Unity发送回调");
                    ADManager.getInstance().videoCanShow();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Caching the ad here is what lets showVideo play it. The interaction listener
                // attached next handles analytics and reward delivery for this ad only.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Each analytics event carries the ad-channel key and is sent under the
                        // same name to both TalkingDataGA and TuttiData; the click and complete
                        // callbacks follow the same pattern.
                        Map<String, String> map = new HashMap<>();
                        map.put("广告渠道", "穿山甲");
                        TalkingDataGA.onEvent("激励-展示", map);
                        TuttiData.getInstance().event("激励-展示", map);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Map<String, String> map = new HashMap<>();
                        map.put("广告渠道", "穿山甲");
                        TalkingDataGA.onEvent("激励-点击", map);
                        TuttiData.getInstance().event("激励-点击", map);
                    }

                    /**
                     * 广告关闭的回调
                     */
                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {

                        Map<String, String> map = new HashMap<>();
                        map.put("广告渠道", "穿山甲");
                        TalkingDataGA.onEvent("激励-完整播放", map);
                        TuttiData.getInstance().event("激励-完整播放", map);
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error is only logged. No reload starts here, so the next ad
                        // comes from showVideo loading when nothing is cached.
                        Log.e(TAG,"onVideoError");
                    }
                    /**
                     * 奖励验证的回调，通知 Android 或 Unity 可以给奖励了
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward is delivered only when rewardVerify is true: to the listener
                        // on Android, or through callBcakUnity on Unity. A false result is only
                        // logged. In every case the next ad is loaded afterwards, and onAdClose
                        // does nothing, so this callback is the only automatic reload for rewarded
                        // video.
                        if((!ADManager.Unity_platform) && rewardVerify ){
                            Log.e(TAG,"CSJ_AdClose，向Android发送回调");
                            pListener.VideoAdsCallBack();
                        }else if(ADManager.Unity_platform && rewardVerify){
                            Log.e(TAG,"CSJ_AdClose，向unity发送回调");
                            ADManager.getInstance().callBcakUnity();
                        }else{
                            Log.d(TAG, "onRewardVerify==" + rewardName);
                        }
                        //预加载下一个广告
                        loadVideo(activity, videoId, isVideoExpress);
                    }
                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
        });
    }

    /**
     * 穿山甲视频播放
     * @param activity
     */
    public void showVideo(final Activity activity, final String videoId, Boolean isVideoExpress){
        // A null id only logs. The id and render flag are used only when a reload is needed.
        if(videoId!=null){
            //判断视频广告是否被创建
            if(mttRewardVideoAd != null){
                // The field is cleared after showing so that the same ad object is never shown
                // twice. For example, a first call with nothing cached just starts a load and
                // returns without playing, and a later call after the load finishes plays the ad.
                mttRewardVideoAd.showRewardVideoAd(activity);
                //展示后清空缓存的广告
                mttRewardVideoAd = null;
            }else{
                //重新在加载一个广告
                loadVideo(activity, videoId ,isVideoExpress);
                Log.d(TAG, "视频广告未缓存好");
            }
        }else{
            Log.d(TAG, "激励视频参数为空，无法播放");
        }
    }

    public void showIns(final Activity activity, final String insId, Boolean isInsExpress){
        if(insId != null) {
            // Works like showVideo, except that the next full-screen ad is reloaded from onAdClose
            // rather than from a reward callback.
            if(mttFullVideoAd != null){
                mttFullVideoAd.showFullScreenVideoAd(activity);
                mttFullVideoAd = null;
            }else{
                loadIns(activity,insId,isInsExpress);
                Log.d(TAG, "全屏广告未缓存好");
            }
        }else{
            Log.d(TAG, "全屏视频参数为空,无法播放");
        }
    }
    public void showBanner(final Activity activity, String bannerId){
        if(bannerId != null) {
            Log.d(TAG,"showBanner");
            contentView = activity.findViewById(android.R.id.content);

            // Takes the banner from the previous call off the screen before requesting a new one,
            // so a refresh does not stack banners.
            contentView.removeView(BannerView);
            Display display = activity.getWindowManager().getDefaultDisplay();

            // The width is in display pixels, and the integer division happens before the
            // conversion to float: a 1080-pixel display gives 270 and a 1081-pixel display also
            // gives 270. The height is passed as 0.
            int width = display.getWidth();
            float expressViewWidth = width/4;
            float expressViewHeight = 0;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(bannerId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setImageAcceptedSize(640, 320)
                    .build();
            // A banner reaches the screen in two stages. This load delivers the ad object, then
            // render() is called, and only onRenderSuccess attaches the view.
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "Banner onError" + code + message);
                    // After a failed load, the old banner has already been removed and no new one
                    // comes, so nothing is shown.
                    contentView.removeView(BannerView);
                    if(code == 40006 && message.equals("广告位ID不合法") || code == 40016 && message.equals("SlotId和AppId匹配异常")){
                        Log.d(TAG, "删除本地数据，重新获取参数");
                        DataManager manager = new DataManager();
                        manager.DeleteData(activity);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // With a null or empty list the method just returns, and the screen stays
                    // without a banner.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Only the first ad is used; the slot requests a count of 1.
                    mTTAd = list.get(0);
                    // The listeners are attached before render() so that the render callbacks,
                    // which place the view, reach this code.
                    bindAdListener(activity, mTTAd);
                    mTTAd.render();

                }
            });
        }else{
            Log.d(TAG, "Banner参数为空，无法播放");
        }
    }
    private void bindAdListener(final Activity activity, TTNativeExpressAd ad) {
        //广告交互事件的监听
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "广告被点击");
                Map<String, String> map = new HashMap<>();
                map.put("广告渠道", "穿山甲");
                TalkingDataGA.onEvent("横幅-点击", map);
                TuttiData.getInstance().event("横幅-点击", map);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "广告展示");
                Map<String, String> map = new HashMap<>();
                map.put("广告渠道", "穿山甲");
                TalkingDataGA.onEvent("横幅-展示", map);
                TuttiData.getInstance().event("横幅-展示", map);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Storing the rendered view lets the next showBanner, a load error or a dislike
                // choice remove it.
                BannerView = view;
                // The view is removed before it is added, because adding a view that already has
                // this parent throws on Android. This matters when the same view is rendered
                // again.
                ViewGroup content = activity.findViewById(android.R.id.content);
                //先移除这一次渲染好的Banner，再加入到底部
                content.removeView(BannerView);
                // The banner wraps its content and is anchored at the bottom centre with no
                // margin. It is laid over the existing content through addContentView, so the
                // content layout is not resized.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.bottomMargin = 0;
                activity.addContentView(BannerView, params);
            }
        });
        //监听dislike事件
        bindDislike(activity, ad, false);
    }

    private void bindDislike(final Activity activity, TTNativeExpressAd ad, boolean customStyle) {
        // Choosing a dislike reason removes only the current BannerView, and no new banner is
        // requested. Cancelling leaves the banner in place.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.removeView(BannerView);
            }
            @Override
            public void onCancel() {
            }
        });
    }

    private void loadIns(final Activity activity, final String insId, Boolean isInsExpress){
        // The slot matches the rewarded one but has no reward name, amount or user id. The
        // template branch again adds a 500x500 express size.
        AdSlot adSlot;
        Log.e(TAG,"CSJ_Ins londing 是否是模版渲染"+isInsExpress);
        //如果是模板渲染
        if (isInsExpress) {
            /* 模版广告渲染，设置期望广告大小 */
            adSlot = new AdSlot.Builder()
                    .setCodeId(insId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(1)
                    .build();
        } else {
            /* 原生广告渲染，不设置期望广告大小 */
            adSlot = new AdSlot.Builder()
                    .setCodeId(insId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
        }

        // Unlike rewarded video, caching here only logs. Nothing tells the caller the ad is ready;
        // showIns just checks the field.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            /**
             * 视频缓存完成的回调
             */
            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "全屏视频加载完成");
            }

            @Override
            public void onError(int code, String message) {
                // The same two code/message pairs clear local data. Any other error is ignored,
                // which leaves the field null until showIns triggers another load.
                if(code == 40006 && message.equals("广告位ID不合法") || code == 40016 && message.equals("SlotId和AppId匹配异常")){
                    Log.d(TAG, "删除本地数据，重新获取参数");
                    DataManager manager = new DataManager();
                    manager.DeleteData(activity);
                }
            }

            /**
             * 广告加载完毕时候的回调
             * @param ad
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Cached for showIns, which clears the field once the ad has been shown.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    /**
                     * 完整播放玩广告的回调
                     */
                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete");

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "onAdVideoBarClick");
                        Map<String, String> map = new HashMap<>();
                        map.put("广告渠道", "穿山甲");
                        TalkingDataGA.onEvent("全屏-点击", map);
                        TuttiData.getInstance().event("全屏-点击", map);
                    }

                    /**
                     * 进行广告展示的回调
                     */
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow");
                        Map<String, String> map = new HashMap<>();
                        map.put("广告渠道", "穿山甲");
                        TalkingDataGA.onEvent("全屏-展示", map);
                        TuttiData.getInstance().event("全屏-展示", map);
                    }

                    @Override
                    public void onAdClose() {
                        // Reloading on close keeps one full-screen ad ready for the next showIns.
                        // Skipping or completing a video does not reload by itself.
                        Log.d(TAG, "onAdClose");
                        //广告关闭后，再次去请求广告
                        loadIns(activity, insId,isInsExpress);

                    }
                });
            }
        });

    }
}
