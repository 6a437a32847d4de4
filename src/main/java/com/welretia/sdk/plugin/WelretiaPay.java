/*
 * Singleton front for payment: init asks PluginFactory for an IPay, and both pay forms check for
 * it before forwarding.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.IPay;
import com.welretia.sdk.IPayListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PluginFactory;

/**
 * Pay has no default: without a configured plugin every payment fails.
 */
public class WelretiaPay {
    private static final String NO_PLUGIN = "No pay plugin is configured";

    private static WelretiaPay instance;

    private IPay payPlugin;

    public static WelretiaPay getInstance() {
        if (instance == null) {
            instance = new WelretiaPay();
        }
        return instance;
    }

    public void init() {
        // There is no fallback: an unconfigured class, or one that cannot be created, leaves
        // payPlugin null.
        payPlugin = PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
    }

    public void pay(PayParams data, IPayListener listener) {
        if (payPlugin == null) {
            // The failure reaches the listener synchronously, before pay returns, so callers must
            // be ready for onPayFailed inside the call.
            listener.onPayFailed(NO_PLUGIN);
            return;
        }
        payPlugin.pay(data, listener);
    }

    public void pay(String productId, String userId, IPayListener listener) {
        if (payPlugin == null) {
            listener.onPayFailed(NO_PLUGIN);
            return;
        }
        payPlugin.pay(productId, userId, listener);
    }
}
