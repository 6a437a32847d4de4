/*
 * Singleton that connects a game to one ad network. init loads or downloads the ad config, and
 * startNetwork then builds a CSJ or GDT object from its fields. Each show method posts to the UI
 * thread and calls whichever of the two objects is non-null. A separate request fetches the
 * per-channel switch, and when its status is "0" the game is told to hide its ad button. init must
 * run before any show call, because the show methods read activity and the ids that init and
 * startNetwork set.
 */
package com.welretia.ad;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.welretia.getparameters.DataManager;
import com.welretia.getparameters.HttpListener;
import com.welretia.getparameters.SwitchHttpListener;
import com.welretia.getparameters.WelretiaHttp;

/**
 * Starts the ad network that the remote ad config names (CSJ or GDT) and passes the game's show
 * calls to it. The config is cached in the app's files and fetched only when there is no cache.
 */
public class ADManager {
    private final static String TAG = "ADManager";

    /**
     * Set by a Unity game: the callbacks then go to Unity instead of the listener.
     */
    public static boolean Unity_platform = false;

    /**
     * Created by the first getInstance call and kept for the process, so every caller shares the
     * same ids and network objects.
     */
    private static ADManager instance;

    private Activity activity;
    private SuperADPayListener listener;
    /**
     * After startNetwork at most one of csj and gdt is non-null. Both stay null until it runs, or
     * when the platform is neither value, and then every show call does nothing.
     */
    private CSJ csj;
    private GDT gdt;
    /**
     * Copied from the config by startNetwork and passed to the network again on every show call.
     */
    private String appid;
    private String videoId;
    private String insId;
    private String bannerId;
    /**
     * Boolean.parseBoolean yields true only for the text "true", in any case, so a missing or
     * different value means false. Only the CSJ path uses these flags.
     */
    private boolean videoExpress;
    private boolean insExpress;

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /**
     * channel is used only by the switch request. The two requests are independent, so the switch
     * may answer before or after the config. A failed config download leaves csj and gdt null, and
     * later show calls then do nothing.
     */
    public void init(final Activity activity, String channel, SuperADPayListener listener) {
        this.activity = activity;
        this.listener = listener;
        final DataManager dataManager = new DataManager();
        // The marker text "No File" from load means nothing is cached, and only then is the config
        // downloaded.
        if ("No File".equals(dataManager.load(activity))) {
            WelretiaHttp.getInstance().Upload(activity, activity.getPackageName(), new HttpListener() {
                @Override
                public void Response(String response) {
                    // Saved before startNetwork so the next launch takes the cached branch and
                    // skips the download.
                    dataManager.save(activity, response);
                    startNetwork();
                }

                @Override
                public void Failure(String error) {
                    Log.d(TAG, "获取广告参数失败：" + error);
                }
            });
        } else {
            startNetwork();
        }
        WelretiaHttp.getInstance().GetSwitch(activity, activity.getPackageName(), channel, new SwitchHttpListener() {
            @Override
            public void Response(String response) {
                // The status is read back through WelretiaHttp rather than from response. Only the
                // exact text "0" disables the button, so any other or missing status leaves it
                // shown.
                if ("0".equals(WelretiaHttp.getInstance().SwitchParseJson("status"))) {
                    disableADButton();
                }
            }

            @Override
            public void Failure(String error) {
                Log.d(TAG, "获取广告开关失败：" + error);
            }
        });
    }

    /**
     * Reads the config that DataManager.load or WelretiaHttp.Upload left in WelretiaHttp; an absent
     * id leaves that ad type off.
     */
    private void startNetwork() {
        WelretiaHttp http = WelretiaHttp.getInstance();
        String platform = http.ParseJson("platform");
        appid = http.ParseJson("appid");
        videoId = http.ParseJson("video_id");
        insId = http.ParseJson("ins_id");
        bannerId = http.ParseJson("banner_id");
        videoExpress = Boolean.parseBoolean(http.ParseJson("video_express"));
        insExpress = Boolean.parseBoolean(http.ParseJson("ins_express"));
        // Both are reset so that a repeated startNetwork never leaves an old network object next
        // to a new one.
        csj = null;
        gdt = null;
        Log.d(TAG, "广告平台：" + platform);
        if ("CSJ".equals(platform)) {
            csj = new CSJ();
            // Each network follows the same order: start its SDK with appid, attach the listener,
            // then load the video and interstitial ads with their ids.
            csj.InitSDK(activity, appid);
            csj.setlistener(listener);
            csj.init(activity, videoId, insId, videoExpress, insExpress);
        } else if ("GDT".equals(platform)) {
            gdt = new GDT();
            gdt.InitSDK(activity, appid);
            gdt.setlistener(listener);
            gdt.init(activity, videoId, insId);
        }
    }

    public void showVideo() {
        // Posted to the UI thread so the network's show call runs there from whatever thread the
        // game calls. csj is checked first, though startNetwork sets only one of the two.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (csj != null) {
                    csj.showVideo(activity, videoId, videoExpress);
                } else if (gdt != null) {
                    gdt.showVideo();
                }
            }
        });
    }

    public void showIns() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (csj != null) {
                    csj.showIns(activity, insId, insExpress);
                } else if (gdt != null) {
                    gdt.showIns();
                }
            }
        });
    }

    public void showBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (csj != null) {
                    csj.showBanner(activity, bannerId);
                } else if (gdt != null) {
                    // The GDT banner takes the activity and appid again on every show, whereas CSJ
                    // needs only the banner id.
                    gdt.showbanner(activity, appid, bannerId);
                }
            }
        });
    }

    public void videoCanShow() {
        // UnitySendMessage targets the GameObject named ADManager and the method named by the
        // second argument, with an empty payload. This method only notifies Unity and touches no
        // field.
        UnityPlayer.UnitySendMessage("ADManager", "VideoAdsLoadSuccess", "");
    }

    /**
     * Sent to Unity whatever the value of Unity_platform.
     */
    public void callBcakUnity() {
        UnityPlayer.UnitySendMessage("ADManager", "VideoAdsCallBack", "");
    }

    private void disableADButton() {
        // Unity_platform picks the route: a Unity game gets a DisableADButton message, and any
        // other game gets the listener passed to init.
        if (Unity_platform) {
            UnityPlayer.UnitySendMessage("ADManager", "DisableADButton", "");
        } else {
            listener.DisableADButton();
        }
    }
}
