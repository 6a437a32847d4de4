/*
 * Singleton front for purchase delivery. init takes the configured IDeliver or
 * WelretiaDefaultDeliver, and both methods pass their arguments and the caller's listener straight
 * through.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.IConsumeListener;
import com.welretia.sdk.IDeliver;
import com.welretia.sdk.IQueryListener;
import com.welretia.sdk.PluginFactory;
import com.welretia.sdk.impl.WelretiaDefaultDeliver;

import java.util.List;

public class WelretiaDeliver {
    private static WelretiaDeliver instance;

    private IDeliver deliverPlugin;

    public static WelretiaDeliver getInstance() {
        if (instance == null) {
            instance = new WelretiaDeliver();
        }
        return instance;
    }

    public void init() {
        deliverPlugin = PluginFactory.getInstance().initPlugin(IDeliver.PLUGIN_TYPE);
        // Because of this fallback, queries and consumes always reach an implementation once init
        // has run.
        if (deliverPlugin == null) {
            deliverPlugin = new WelretiaDefaultDeliver();
        }
    }

    public void queryInventory(String userId, List<String> productIds, IQueryListener listener) {
        deliverPlugin.queryInventory(userId, productIds, listener);
    }

    public void consumePurchase(String productId, String extension, String cpOrderId, IConsumeListener listener) {
        deliverPlugin.consumePurchase(productId, extension, cpOrderId, listener);
    }
}
