/*
 * Singleton front that creates the configured INotification or WelretiaDefaultNotification in
 * init. It forwards only showMoregame; showNotification is not exposed here.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.INotification;
import com.welretia.sdk.PluginFactory;
import com.welretia.sdk.impl.WelretiaDefaultNotification;

public class WelretiaNotification {
    private static WelretiaNotification instance;

    private INotification notificationPlugin;

    public static WelretiaNotification getInstance() {
        if (instance == null) {
            instance = new WelretiaNotification();
        }
        return instance;
    }

    public void init() {
        notificationPlugin = PluginFactory.getInstance().initPlugin(INotification.PLUGIN_TYPE);
        if (notificationPlugin == null) {
            notificationPlugin = new WelretiaDefaultNotification();
        }
    }

    public void showMoregame() {
        notificationPlugin.showMoregame();
    }
}
