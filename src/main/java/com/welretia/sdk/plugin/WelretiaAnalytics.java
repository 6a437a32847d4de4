/*
 * Singleton front for an optional analytics plugin, created by init from PluginFactory. Each event
 * is logged first, so it shows in the log whether or not a plugin receives it.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.IAnalytics;
import com.welretia.sdk.PluginFactory;
import com.welretia.sdk.WelretiaSDK;

/**
 * Analytics has no default: without a configured plugin the events are only logged.
 */
public class WelretiaAnalytics {
    private static WelretiaAnalytics instance;

    private IAnalytics analyticsPlugin;

    public static WelretiaAnalytics getInstance() {
        if (instance == null) {
            instance = new WelretiaAnalytics();
        }
        return instance;
    }

    public void init() {
        // Leaves analyticsPlugin null when none is configured; calling init again replaces it with
        // a new instance.
        analyticsPlugin = PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
    }

    public void login(String channel, String userId) {
        WelretiaSDK.getInstance().getLogUtil().invocation("Analytics.login(" + channel + ", " + userId + ")");
        if (analyticsPlugin != null) {
            analyticsPlugin.login(channel, userId);
        }
    }

    public void chargeSuccess(String orderId, String productId, double price) {
        // price is logged with Java's double formatting, e.g. 6.0 for 6.
        WelretiaSDK.getInstance().getLogUtil().invocation("Analytics.chargeSuccess(" + orderId + ", " + productId + ", " + price + ")");
        if (analyticsPlugin != null) {
            analyticsPlugin.chargeSuccess(orderId, productId, price);
        }
    }
}
