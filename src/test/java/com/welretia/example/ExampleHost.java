/*
 * Shared base for the Robolectric tests. It runs one StubServer per test class on a fixed port and
 * points WelretiaHttp's config and switch hosts at it before every test. After every test it nulls
 * the static instance fields of WelretiaSDK and ADManager by reflection, resets Unity_platform and
 * clears the recorded listener calls, so each test gets new singletons. Its helpers start the
 * activity with permission granted, find and press dialogs, and poll the main looper.
 */
package com.welretia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.welretia.ad.ADManager;
import com.welretia.getparameters.WelretiaHttp;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.stubs.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the example game against the stand-in servers: the order server that developer_config
 * names, and the ad config and switch servers that WelretiaHttp is pointed at.
 */
public abstract class ExampleHost {
    /**
     * The port is fixed, so a test that stops the server must restart it on this port, as
     * OrderServerTest does.
     */
    static final int PORT = 18321;
    /**
     * Product list the server loads; the path is relative to the directory the tests run in.
     */
    static final String PRODUCTS = "src/test/resources/products.json";
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(PORT, PRODUCTS);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAdServers() {
        // Reset before each test because a test may repoint the hosts at another server.
        WelretiaHttp.configHost = "http://127.0.0.1:" + PORT;
        WelretiaHttp.switchHost = WelretiaHttp.configHost;
    }

    @After
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{WelretiaSDK.class, ADManager.class}) {
            // Relies on each singleton holding itself in a static field named instance; if that
            // field is renamed, every test fails here with NoSuchFieldException.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ADManager.Unity_platform = false;
        ExampleAppListener.calls.clear();
    }

    /**
     * Starts the game with its permission already granted.
     */
    static ExampleActivity startGranted() {
        // Granting READ_PHONE_STATE up front skips the permission request that ExampleStart has to
        // answer by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    static AlertDialog latestDialog() throws Exception {
        // The wait's result is ignored: if no dialog appears within ten seconds, this returns
        // null.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Runs the looper once so that work posted by the click is done before returning.
        idleUntil(() -> true);
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // Uses a wall-clock deadline; the condition is checked after each idle, so a condition
        // that is already true returns after a single pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The pause lets background threads, such as HTTP replies, finish and post to the main
            // looper.
            Thread.sleep(20);
        }
        return false;
    }
}
