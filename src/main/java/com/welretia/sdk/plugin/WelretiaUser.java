/*
 * Singleton front for the account plugin. init picks the configured IUser, or a default built on
 * the SDK context, and login, exit and support checks go straight to it.
 */
package com.welretia.sdk.plugin;

import com.welretia.sdk.IUser;
import com.welretia.sdk.PluginFactory;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.impl.WelretiaDefaultUser;

public class WelretiaUser {
    private static WelretiaUser instance;

    private IUser userPlugin;

    public static WelretiaUser getInstance() {
        if (instance == null) {
            instance = new WelretiaUser();
        }
        return instance;
    }

    /**
     * The default user has no channel to start, so the channel counts as initialised at once.
     */
    public void init() {
        userPlugin = PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            userPlugin = new WelretiaDefaultUser(WelretiaSDK.getInstance().getContext());
            WelretiaSDK.getInstance().onChannelInitialized();
        }
    }

    /**
     * The answer comes from whichever plugin init chose, configured or default.
     */
    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        userPlugin.login();
    }

    public void exit() {
        userPlugin.exit();
    }
}
