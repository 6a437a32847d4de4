/*
 * Robolectric tests of the ad module, driven through ExampleActivity against the StubServer that
 * ExampleHost starts. Each test puts an ad config for the example package on the server and starts
 * the activity with the phone-state permission granted. It waits until ADManager logs its 广告平台
 * line, then checks listener events, analytics log lines, UnityPlayer messages and the views in
 * the content frame. The @After hook here resets the config and switch, and ExampleHost resets the
 * singletons, so every test starts fresh.
 */
package com.welretia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.unity3d.player.UnityPlayer;
import com.welretia.ad.ADManager;
import com.welretia.getparameters.DataManager;
import com.welretia.getparameters.WelretiaHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest extends ExampleHost {
    private static final String PKG = "com.welretia.example";
    /**
     * Tests derive variants of this config with String.replace, so the exact quoted ids and the
     * comma after video_id matter.
     */
    private static final String CSJ = "{\"platform\":\"CSJ\",\"appid\":\"5001\",\"video_id\":\"9001\",\"ins_id\":\"9002\","
            + "\"banner_id\":\"9003\",\"video_express\":\"true\",\"ins_express\":\"false\"}";
    /**
     * Same slots for GDT but without the express flags.
     */
    private static final String GDT = "{\"platform\":\"GDT\",\"appid\":\"1101\",\"video_id\":\"7001\",\"ins_id\":\"7002\",\"banner_id\":\"7003\"}";

    @After
    public void clearServer() {
        // Runs after each test so that a config or an off switch set by one test cannot leak into
        // the next.
        server.putAdConfig(PKG, null);
        server.putAdSwitch(PKG, "1");
    }

    private static boolean logged(String tag, String text) {
        // Checks every message logged so far under the tag, not just the latest one.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Returns only after ADManager has logged its platform line, so callers can show ads knowing
     * init has read the config.
     */
    private static ExampleActivity startWith(String config) throws Exception {
        server.putAdConfig(PKG, config);
        ExampleActivity activity = startGranted();
        assertTrue(idleUntil(() -> logged("ADManager", "广告平台")));
        return activity;
    }

    private static ViewGroup content(ExampleActivity activity) {
        // The activity's content frame, where the ad module adds the banner view.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void firstStartFetchesAndSavesTheConfigAndTheNextUsesTheCache() throws Exception {
        ExampleActivity first = startWith(CSJ);
        assertTrue(idleUntil(() -> first.events.contains("VideoAdsLoadSuccess")));
        // The config saved on first start must equal the JSON the server sent.
        assertEquals(CSJ, new DataManager().load(first));

        // With the config gone from the server, the second activity can load its video only from
        // the config the first start saved.
        server.putAdConfig(PKG, null);
        ExampleActivity second = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertTrue(idleUntil(() -> second.events.contains("VideoAdsLoadSuccess")));
    }

    /**
     * Shared by both networks: one show must report the reward and then preload again, giving
     * exactly three events. network is the label the analytics line must carry.
     */
    private void rewardedVideoPlays(String config, String network) throws Exception {
        ExampleActivity activity = startWith(config);
        assertTrue(idleUntil(() -> activity.events.contains("VideoAdsLoadSuccess")));
        ADManager.getInstance().showVideo();
        assertTrue(idleUntil(() -> activity.events.size() == 3));
        assertEquals(Arrays.asList("VideoAdsLoadSuccess", "VideoAdsCallBack", "VideoAdsLoadSuccess"), activity.events);
        assertTrue(logged("TalkingDataGA", "激励-完整播放 {广告渠道=" + network + "}"));
        assertTrue(logged("TuttiData", "激励-完整播放"));

        // With Unity_platform set, the same show goes to UnityPlayer messages instead of the
        // listener, so the event count stays at 3.
        ADManager.Unity_platform = true;
        ADManager.getInstance().showVideo();
        // The reward message is sent within showVideo itself, while the reload arrives later
        // through the looper.
        assertEquals("ADManager.VideoAdsCallBack()", UnityPlayer.lastMessage);
        assertTrue(idleUntil(() -> UnityPlayer.lastMessage.equals("ADManager.VideoAdsLoadSuccess()")));
        assertEquals(3, activity.events.size());
    }

    @Test
    public void csjRewardedVideoReachesAndroidThenUnity() throws Exception {
        rewardedVideoPlays(CSJ, "穿山甲");
    }

    @Test
    public void gdtRewardedVideoReachesAndroidThenUnity() throws Exception {
        rewardedVideoPlays(GDT, "广点通");
    }

    @Test
    public void csjInterstitialShowsAndBannerIsReplacedThenDisliked() throws Exception {
        ExampleActivity activity = startWith(CSJ);
        ADManager.getInstance().showIns();
        assertTrue(logged("TalkingDataGA", "全屏-展示"));
        ADManager.getInstance().showBanner();
        // The first banner adds one child to the content frame.
        assertTrue(idleUntil(() -> content(activity).getChildCount() == 1));
        // The second show must replace the first banner: the show log appears twice while the
        // child count stays 1.
        ADManager.getInstance().showBanner();
        assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("TalkingDataGA").stream().filter(log -> log.msg.contains("横幅-展示")).count() == 2));
        assertEquals(1, content(activity).getChildCount());
        TextView banner = (TextView) content(activity).getChildAt(0);
        assertEquals("AD", banner.getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // A long click acts as the dislike action and must remove the banner entirely.
        banner.performLongClick();
        assertEquals(0, content(activity).getChildCount());
    }

    @Test
    public void gdtInterstitialShowsAndBannerIsReplaced() throws Exception {
        ExampleActivity activity = startWith(GDT);
        // The GDT interstitial is shown only after its onADReceive log appears, so the test waits
        // for that first.
        assertTrue(idleUntil(() -> logged("ADManager", "广点通onADReceive")));
        ADManager.getInstance().showIns();
        assertTrue(logged("TalkingDataGA", "插屏-展示"));
        ADManager.getInstance().showBanner();
        // Two calls in a row, with no idling between them, must still leave a single
        // UnifiedBannerView.
        ADManager.getInstance().showBanner();
        assertTrue(idleUntil(() -> logged("TalkingDataGA", "横幅-展示")));
        assertEquals(1, content(activity).getChildCount());
        View banner = content(activity).getChildAt(0);
        assertTrue(banner instanceof UnifiedBannerView);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void csjInvalidSlotDeletesTheCachedConfig() throws Exception {
        // An invalid video slot id must make ADManager delete the cached m_data file, after which
        // DataManager.load returns "No File".
        ExampleActivity activity = startWith(CSJ.replace("\"9001\"", "\"video-1\""));
        assertTrue(idleUntil(() -> logged("ADManager", "删除本地文件成功")));
        assertFalse(new File(activity.getFilesDir(), "m_data").exists());
        assertEquals("No File", new DataManager().load(activity));
    }

    @Test
    public void switchOffDisablesTheAdButtonForAndroidAndUnity() throws Exception {
        // The switch is set before start because it is read during init.
        server.putAdSwitch(PKG, "0");
        ExampleActivity activity = startWith(GDT);
        assertTrue(idleUntil(() -> activity.events.contains("DisableADButton")));
        ADManager.Unity_platform = true;
        // A second activity started with Unity_platform set must get the same decision as a Unity
        // message.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertTrue(idleUntil(() -> "ADManager.DisableADButton()".equals(UnityPlayer.lastMessage)));
    }

    @Test
    public void configWithoutVideoIdLeavesTheVideoOff() throws Exception {
        // Removing video_id together with its trailing comma keeps the JSON valid.
        ExampleActivity activity = startWith(CSJ.replace("\"video_id\":\"9001\",", ""));
        ADManager.getInstance().showVideo();
        // A condition that is already true runs the looper once, flushing pending work before the
        // empty check.
        idleUntil(() -> true);
        assertEquals(Collections.emptyList(), activity.events);
        assertTrue(logged("ADManager", "激励视频参数为空"));
    }

    @Test
    public void refusedConfigAndSwitchRequestsReachTheFailureListeners() throws Exception {
        // Port 0 picks a free port. Every path answers 403 with a 9-byte body, so both the config
        // request and the switch request fail.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(403, 9);
            exchange.getResponseBody().write("forbidden".getBytes());
            exchange.close();
        });
        refusing.start();
        // Both hosts must be repointed before startGranted, overriding what ExampleHost set in
        // @Before.
        WelretiaHttp.configHost = "http://127.0.0.1:" + refusing.getAddress().getPort();
        WelretiaHttp.switchHost = WelretiaHttp.configHost;
        try {
            startGranted();
            assertTrue(idleUntil(() -> logged("ADManager", "获取广告参数失败") && logged("ADManager", "获取广告开关失败")));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            refusing.stop(0);
        }
    }
}
