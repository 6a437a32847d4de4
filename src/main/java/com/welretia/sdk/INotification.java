/*
 * WelretiaNotification falls back to a default and exposes only showMoregame.
 */
package com.welretia.sdk;

public interface INotification extends IPlugin {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_NOTIFICATION;

    void showNotification();

    void showMoregame();

}
