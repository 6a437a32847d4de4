/*
 * Walks through one play session in order. With an ad config on the server and no permission
 * granted, it starts the activity and answers the SDK's permission request by granting it and
 * calling onRequestPermissionsResult itself. It then confirms the dialog that follows, shows each
 * ad type, pays for coin60, and exits through the SDK's confirmation dialog. Each step is
 * announced with say, so the printed log can be read against it.
 */
package com.welretia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.welretia.ad.ADManager;
import com.welretia.sdk.IPayListener;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.WelretiaSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric against the stand-in servers and prints the log; it
 * asserts nothing and is not part of the test run (README: mvn -B test -Dtest=ExampleStart).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart extends ExampleHost {

    @BeforeClass
    public static void printLog() {
        // Sends Robolectric's captured log to stdout so the SDK's own lines appear between the ==>
        // steps.
        ShadowLog.stream = System.out;
    }

    private static void say(String line) {
        System.out.println("==> " + line);
    }

    private static void pressOnDialog(int button) throws Exception {
        AlertDialog dialog = latestDialog();
        say("dialog shown: " + shadowOf(dialog).getTitle() + ", pressing " + dialog.getButton(button).getText());
        click(dialog, button);
        // Reset so that the next latestDialog finds the next dialog, not this one again.
        ShadowAlertDialog.reset();
    }

    @Test
    public void start() throws Exception {
        server.putAdConfig("com.welretia.example", "{\"platform\":\"CSJ\",\"appid\":\"5001\",\"video_id\":\"9001\","
                + "\"ins_id\":\"9002\",\"banner_id\":\"9003\",\"video_express\":\"false\",\"ins_express\":\"false\"}");
        say("starting the example game");
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Setup must have raised a permission request; if it did not, this is null and the next
        // line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        say("the player grants " + request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not deliver a result on its own, so the test calls the callback with
        // one GRANTED entry, matching the first permission granted above.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        pressOnDialog(AlertDialog.BUTTON_POSITIVE);
        // idleUntil's results are ignored here; the run goes on and the log shows what happened.
        idleUntil(() -> activity.events.contains("VideoAdsLoadSuccess"));

        say("the game shows a rewarded video, an interstitial and a banner");
        ADManager.getInstance().showVideo();
        ADManager.getInstance().showIns();
        ADManager.getInstance().showBanner();
        idleUntil(() -> activity.events.size() >= 3);

        say("the game asks to pay for coin60");
        WelretiaSDK.getInstance().pay("coin60", "userId", new IPayListener() {
            @Override
            public void onPaid(PayResult payResult) {
                say("paid " + payResult.getOrderId());
            }

            @Override
            public void onPayFailed(String message) {
                say("pay failed: " + message);
            }
        });
        idleUntil(() -> true);
        say("the player exits");
        // exit shows a confirmation dialog; pressing its positive button should finish the
        // activity, which the last line prints.
        WelretiaSDK.getInstance().exit();
        pressOnDialog(AlertDialog.BUTTON_POSITIVE);
        say("activity finishing: " + activity.isFinishing());
    }
}
