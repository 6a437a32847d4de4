/*
 * Robolectric tests drive WelretiaSDK through the example app and check what reaches the game:
 * listener callbacks, the titles and buttons of the test dialogs it raises, and values read from
 * config assets, manifest metadata and the APK. The SDK is reached through its singleton, so state
 * set in one step carries into later steps of the same test. Examples are the logged-in user, the
 * pay listener, the ads switch and the StubPay flag. Listener results are appended as text to
 * heard and compared with exact lists, so both wording and order matter. Most tests grant
 * READ_PHONE_STATE first, because init holds back its Initialize Test dialog until that permission
 * is held, and then click that dialog to reach a logged-in state.
 */
package com.welretia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.welretia.sdk.Constants;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.IInitListener;
import com.welretia.sdk.IPayListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.constant.ChannelConstantEnum;
import com.welretia.stubs.StubPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WelretiaSDKTest extends ExampleHost {
    /**
     * Events from initListener, payListener and the video ad listener land here in arrival order;
     * tests wait on its size with idleUntil before comparing where a callback is not delivered
     * within the call that caused it.
     */
    private final List<String> heard = new ArrayList<>();

    private final IInitListener initListener = new IInitListener() {
        @Override
        public void onInitialized(UserInfo userInfo) {
            // Only the user id is kept, so a successful login in these tests reads "onInitialized
            // userId".
            heard.add("onInitialized " + userInfo.getUserId());
        }

        @Override
        public void onInitializeFailed(String message) {
            heard.add("onInitializeFailed " + message);
        }
    };

    private final IPayListener payListener = new IPayListener() {
        @Override
        public void onPaid(PayResult payResult) {
            // Records the product id of the result, which lets the pay test tell the coin300
            // purchase from the channel-reported vip one.
            heard.add("onPaid " + payResult.getProductId());
        }

        @Override
        public void onPayFailed(String message) {
            heard.add("onPayFailed " + message);
        }
    };

    /**
     * Fails the test unless the most recent dialog carries this title, then hands it back so the
     * caller can press one of its buttons.
     */
    private static AlertDialog dialogTitled(String title) throws Exception {
        AlertDialog dialog = latestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Drives a fresh activity through the Initialize Test dialog's positive button, the path that
     * delivers onInitialized, leaving the SDK logged in for the rest of the test.
     */
    private static ExampleActivity loggedIn() throws Exception {
        ExampleActivity activity = startGranted();
        click(dialogTitled("Initialize Test"), AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void applicationStartReachesProxyAndGameListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // Each start-up hook is recorded twice in ExampleAppListener.calls, and the order, attach
        // before create, is part of the check.
        assertEquals(Arrays.asList("onProxyAttachBaseContext", "onProxyAttachBaseContext", "onProxyCreate", "onProxyCreate"), ExampleAppListener.calls);
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        // The two later events bring the four start-up entries to eight, and onTerminate must be
        // the last, at index 7, so it is recorded after the configuration change.
        assertEquals(8, ExampleAppListener.calls.size());
        assertEquals("onTerminate", ExampleAppListener.calls.get(7));
        // The game listener class is named in the manifest metadata under AT_Game_Application,
        // which the SDK exposes through getMetaData.
        assertEquals("com.welretia.example.ExampleAppListener", WelretiaSDK.getInstance().getMetaData().getString("AT_Game_Application"));
    }

    @Test
    public void paramsComeFromDeveloperConfig() {
        WelretiaSDK sdk = WelretiaSDK.getInstance();
        // These values come from the example's developer config asset; changing that file means
        // changing these expectations.
        assertEquals("2020052600000000001", sdk.getAppID());
        assertEquals("example-app-key", sdk.getAppKey());
        assertEquals(5, sdk.getCurrChannel());
        assertNull(sdk.getAnalyticsURL());
        assertFalse(sdk.isSDKShowSplash());
        assertEquals("", sdk.getSDKVersionCode());
        // The server URL is read from the SDK params bundle, not from a dedicated getter.
        assertEquals("http://127.0.0.1:18321/", sdk.getSDKParams().getString("AT_SERVER_URL"));
    }

    @Test
    public void withoutConfigFilesParamsDefaultAndPayFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Replacing the base context with one whose assets are the system ones hides the app's
        // config files, so the SDK must fall back to built-in values.
        WelretiaSDK.getInstance().onAppAttachBaseContext(app, new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        WelretiaSDK sdk = WelretiaSDK.getInstance();
        // Without config the app id falls back to this built-in value, the key to an empty string
        // and the channel to 0.
        assertEquals("2019102111534842079", sdk.getAppID());
        assertEquals("", sdk.getAppKey());
        assertEquals(0, sdk.getCurrChannel());

        // Granted before init, because init shows its Initialize Test dialog only once
        // READ_PHONE_STATE is held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A plain Activity is enough here; the test only needs init to reach its dialog, not to
        // log in.
        sdk.init(Robolectric.buildActivity(android.app.Activity.class).setup().get(), initListener);
        dialogTitled("Initialize Test");
        // Paying with no pay plugin configured still produces a failure callback with a fixed
        // message, not silence.
        sdk.pay("coin60", "u1", payListener);
        idleUntil(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("onPayFailed No pay plugin is configured"), heard);
    }

    @Test
    public void logicChannelIsReadFromTheApk() throws Exception {
        // A minimal APK: the channel comes from the name of an empty META-INF entry, so
        // atchannel_12 must read back as 12.
        File apk = File.createTempFile("game", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.putNextEntry(new ZipEntry("META-INF/atchannel_12"));
        zip.close();
        // Pointing sourceDir at the temporary file makes the SDK read it in place of the real APK.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        assertEquals(12, WelretiaSDK.getInstance().getLogicChannel());
    }

    @Test
    public void initAsksPermissionThenLoginSucceedsAndSwitchActivityReplaysTheUser() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Creating the activity is enough to trigger the permission request, and no dialog appears
        // yet.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // login before the permission is granted shows nothing either.
        WelretiaSDK.getInstance().login();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result is fed in by hand with the same request code, since the test itself has to
        // deliver it.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        click(dialogTitled("Initialize Test"), AlertDialog.BUTTON_POSITIVE);
        // After a positive click the activity's own listener sees the full user, with an empty
        // token.
        assertTrue(activity.events.contains("onInitialized UserInfo{userId='userId', userName='userName', token=''}"));
        assertTrue(WelretiaSDK.getInstance().isSupport("login"));

        // On an already logged-in SDK, switchActivity replays the stored user to the given
        // listener without a new dialog, once per call, hence two entries.
        WelretiaSDK.getInstance().switchActivity(activity, initListener);
        ExampleActivity other = Robolectric.buildActivity(ExampleActivity.class).get();
        WelretiaSDK.getInstance().switchActivity(other, initListener);
        idleUntil(() -> heard.size() == 2);
        assertEquals(Arrays.asList("onInitialized userId", "onInitialized userId"), heard);
        // The last activity passed becomes the SDK's context, even though other was built without
        // setup.
        assertEquals(other, WelretiaSDK.getInstance().getContext());
    }

    @Test
    public void deniedPermissionGivesNeitherCallback() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Denial: the SDK shows no dialog and calls neither onInitialized nor onInitializeFailed.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.events.isEmpty());
    }

    @Test
    public void failInTheTestDialogFailsInit() throws Exception {
        ExampleActivity activity = startGranted();
        // The negative button reports a failure whose message names the test dialog as the cause.
        click(dialogTitled("Initialize Test"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("onInitializeFailed user's choice from test dialog"), activity.events);
    }

    @Test
    public void loginAgainAndExitConfirmFinishesTheActivity() throws Exception {
        ExampleActivity activity = loggedIn();
        // Clears the dialogs recorded so far, so the checks below see only new ones.
        ShadowAlertDialog.reset();
        // A second login raises the Initialize Test dialog again rather than replaying the user.
        WelretiaSDK.getInstance().login();
        dialogTitled("Initialize Test");
        WelretiaSDK.getInstance().exit();
        idleUntil(() -> true);
        // Confirming the exit dialog finishes the current activity.
        click(dialogTitled("Exit Test"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payGoesToThePayPluginAndChannelResultsToThePayListener() throws Exception {
        loggedIn();
        PayParams params = new PayParams();
        params.setProductId("coin60");
        // With StubPay not paying, this first request is expected to fail with "unpaid".
        WelretiaSDK.getInstance().pay(params, payListener);
        // StubPay's flag is static, so it is reset in finally even if pay throws, keeping it from
        // leaking into other tests.
        StubPay.setPaying(true);
        try {
            WelretiaSDK.getInstance().pay("coin300", "u1", payListener);
        } finally {
            StubPay.setPaying(false);
        }
        idleUntil(() -> heard.size() == 2);
        // onPaid and onPayFailed called on the SDK itself are routed to the listener set here, the
        // same way channel results arrive.
        WelretiaSDK.getInstance().setPayListener(payListener);
        WelretiaSDK.getInstance().onPaid(new PayResult("vip", "o1"), 68);
        WelretiaSDK.getInstance().onPayFailed("cancelled");
        // Order: the two plugin results first, then the two reported directly.
        assertEquals(Arrays.asList("onPayFailed unpaid", "onPaid coin300", "onPaid vip", "onPayFailed cancelled"), heard);
    }

    @Test
    public void adsShowTestDialogsAndDisabledAdsOnlyKeepTheVideo() throws Exception {
        loggedIn();
        WelretiaSDK sdk = WelretiaSDK.getInstance();
        // With ads enabled each call shows its own test dialog; the idle steps let the
        // interstitial and more-game dialogs appear before they are checked.
        sdk.bannerAd();
        dialogTitled("BannerAd Test");
        sdk.interstitialAd();
        idleUntil(() -> true);
        dialogTitled("InterstitialAd Test");
        sdk.moreGame();
        idleUntil(() -> true);
        dialogTitled("Moregame Test");

        // With ads disabled, banner and interstitial show nothing at all, while the rewarded video
        // below still runs.
        sdk.setAdsEnabled(false);
        ShadowAlertDialog.reset();
        sdk.bannerAd();
        sdk.interstitialAd();
        idleUntil(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        sdk.rewardedVideoAd(new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                heard.add("onAdsLoaded");
            }

            @Override
            public void onAdsComplete() {
                heard.add("onAdsComplete");
            }
        });
        // The positive button reports load and then completion, in that order.
        click(dialogTitled("VideoAd Test"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("onAdsLoaded", "onAdsComplete"), heard);
    }

    @Test
    public void lifecycleReachesEachCallbackOnce() {
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for IActivityCallback and records the name of each method it
        // receives.
        IActivityCallback callback = (IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IActivityCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // equals must answer by identity: the handler returns null for everything
                        // else, and null cannot be returned from a method declared boolean, so an
                        // SDK comparing callbacks would throw.
                        if (method.getName().equals("equals")) {
                            return proxy == args[0];
                        }
                        calls.add(method.getName());
                        return null;
                    }
                });
        // Registered twice and then passed null; the expected list holds each event once and still
        // fills, so the duplicate is not added twice and null does not unregister it.
        WelretiaSDK.getInstance().setActivityCallback(callback);
        WelretiaSDK.getInstance().setActivityCallback(callback);
        WelretiaSDK.getInstance().setActivityCallback(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        // restart is followed by start, which is why onStart appears twice in the expected list.
        controller.newIntent(new Intent()).configurationChange(new Configuration()).pause().stop().restart();
        ExampleActivity activity = controller.get();
        // Empty permission arrays are passed straight through; the callback method is named
        // onRequestPermissionResult, without the s.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onActivityResult(1, 0, null);
        activity.onBackPressed();
        controller.destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onConfigurationChanged",
                "onPause", "onStop", "onRestart", "onStart", "onRequestPermissionResult", "onActivityResult",
                "onBackPressed", "onDestroy"), calls);
    }

    @Test
    public void channelCodesRunFromZeroToTwentyAndPluginTypesHaveNames() {
        Set<Integer> codes = new HashSet<>();
        for (ChannelConstantEnum channel : ChannelConstantEnum.values()) {
            // Codes equal ordinals, so reordering the enum constants changes the codes; with 21
            // distinct values they cover 0 to 20.
            assertEquals(channel.ordinal(), channel.getData().getCode());
            codes.add(channel.getData().getCode());
        }
        assertEquals(21, codes.size());
        assertEquals("Tencent MyApp", ChannelConstantEnum.TENCENT.getData().getName());
        assertEquals("Analysis", Constants.pluginTypeNameOf(Constants.PLUGIN_TYPE_ANALYTICS));
        // A type with no name, such as 0, maps to "Unknown".
        assertEquals("Unknown", Constants.pluginTypeNameOf(0));
    }
}
