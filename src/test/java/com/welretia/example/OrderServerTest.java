/*
 * Tests WelretiaSDK's order-server calls, newOrder, queryInventory and consumePurchase, against
 * the StubServer. Each listener turns its callback into one string in heard: an order id, a list
 * of product=price and order:product pairs, "consumed", or "onFailure " plus the message. A test
 * therefore issues calls, waits until heard has enough entries, and compares the list. The last
 * test stops the server and then hides the app's assets to check both failure paths.
 */
package com.welretia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.welretia.sdk.IConsumeListener;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.IQueryListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.server.Inventory;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.server.json.ProductInfo;
import com.welretia.sdk.server.json.PurchaseInfo;
import com.welretia.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderServerTest extends ExampleHost {
    /**
     * Entries are added in the order the callbacks arrive.
     */
    private final List<String> heard = new ArrayList<>();

    private final INewOrderListener orderListener = new INewOrderListener() {
        @Override
        public void onFailure(String message) {
            heard.add("onFailure " + message);
        }

        @Override
        public void onSuccess(NewOrderData newOrderData) {
            heard.add(newOrderData.getOrderId());
        }
    };

    private final IQueryListener queryListener = new IQueryListener() {
        @Override
        public void onFailure(String message) {
            heard.add("onFailure " + message);
        }

        @Override
        public void onSuccess(Inventory inventory) {
            // Products come first, then purchases, each followed by a space; trim drops the last
            // space, so an empty inventory gives an empty string.
            StringBuilder text = new StringBuilder();
            for (ProductInfo product : inventory.getProductInfos()) {
                text.append(product.getProductId()).append('=').append(product.getPrice()).append(' ');
            }
            for (PurchaseInfo purchase : inventory.getPurchaseInfos()) {
                text.append(purchase.getOrderId()).append(':').append(purchase.getProductId()).append(' ');
            }
            heard.add(text.toString().trim());
        }
    };

    private final IConsumeListener consumeListener = new IConsumeListener() {
        @Override
        public void onFailure(String message) {
            heard.add("onFailure " + message);
        }

        @Override
        public void onSuccess() {
            heard.add("consumed");
        }
    };

    private void waitHeard(int count) throws Exception {
        assertTrue(idleUntil(() -> heard.size() >= count));
    }

    /**
     * Every product gets the same price of 6; only productId differs between calls, so gems
     * failing shows the server looks products up by id.
     */
    private static PayParams product(String productId) {
        PayParams params = new PayParams();
        params.setProductId(productId);
        params.setProductName(productId);
        params.setPrice(6);
        return params;
    }

    @Test
    public void newOrderGetsANewOrderIdForAKnownProduct() throws Exception {
        startGranted();
        WelretiaSDK.getInstance().newOrder(product("coin60"), orderListener);
        WelretiaSDK.getInstance().newOrder(product("coin60"), orderListener);
        WelretiaSDK.getInstance().newOrder(product("gems"), orderListener);
        waitHeard(3);
        // The id is checked only for its 32-character length; two orders for the same product must
        // get different ids.
        assertEquals(32, heard.get(0).length());
        assertNotEquals(heard.get(0), heard.get(1));
        assertTrue(heard.contains("onFailure unknown product: gems"));
    }

    @Test
    public void queryInventoryListsProductsAndUnconsumedPurchases() throws Exception {
        startGranted();
        WelretiaSDK.getInstance().queryInventory("u1", Arrays.asList("coin300", "coin60"), queryListener);
        waitHeard(1);
        // The purchase is added between queries, so only the later results list order1.
        server.addPurchase("order1", "coin60");
        WelretiaSDK.getInstance().queryInventory("u1", Collections.singletonList("vip"), queryListener);
        waitHeard(2);
        // Null user and ids give no products but still list the purchase, as the third expected
        // entry shows.
        WelretiaSDK.getInstance().queryInventory(null, null, queryListener);
        waitHeard(3);
        // Traced: the first query lists two products and no purchase, the second lists vip and
        // order1, and the third lists only order1.
        assertEquals(Arrays.asList("coin300=30.00 coin60=6.00", "vip=68.00 order1:coin60", "order1:coin60"), heard);
    }

    @Test
    public void consumePurchaseSucceedsOnceAndReportsTheCharge() throws Exception {
        startGranted();
        server.addPurchase("order2", "coin300");
        WelretiaSDK.getInstance().consumePurchase("coin300", "order2", consumeListener);
        waitHeard(1);
        // A second consume of the same order must fail, because the first one already used the
        // purchase.
        WelretiaSDK.getInstance().consumePurchase("coin300", "order2", consumeListener);
        waitHeard(2);
        assertEquals(Arrays.asList("consumed", "onFailure no unconsumed purchase for coin300"), heard);
        // The charge is reported under WelretiaSDK.TAG, possibly later, with coin300's price as
        // the number 30.0, matching the 30.00 the server lists.
        assertTrue(idleUntil(() -> ShadowLog.getLogsForTag(WelretiaSDK.TAG).stream()
                .anyMatch(log -> log.msg.equals("Analytics.chargeSuccess(order2, coin300, 30.0)"))));
    }

    @Test
    public void withoutServerUrlOrServerTheCallsFail() throws Exception {
        startGranted();
        // Stopping the server forces a connection failure; finally restarts it on the same port so
        // later tests in the class still have a server.
        server.stop();
        try {
            WelretiaSDK.getInstance().newOrder(product("coin60"), orderListener);
            waitHeard(1);
        } finally {
            server = new StubServer(PORT, PRODUCTS);
        }
        // The failure message starts with the Volley error class name.
        assertTrue(heard.get(0), heard.get(0).startsWith("onFailure com.android.volley.NoConnectionError"));

        Application app = RuntimeEnvironment.getApplication();
        // Replacing the base context's assets with the system ones hides the app's
        // developer_config, so queryInventory fails for the missing server URL before sending any
        // request.
        WelretiaSDK.getInstance().onAppAttachBaseContext(app, new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        WelretiaSDK.getInstance().queryInventory("u1", null, queryListener);
        waitHeard(2);
        assertEquals("onFailure AT_SERVER_URL is not configured", heard.get(1));
    }
}
