/*
 * WelretiaAnalytics logs each event, then forwards it here when a plugin is configured.
 */
package com.welretia.sdk;

public interface IAnalytics extends IPlugin {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_ANALYTICS;

    void login(String channel, String userId);

    void chargeSuccess(String orderId, String productId, double price);

}
