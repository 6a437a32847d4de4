/*
 * Holds the integer codes 1 to 9 that identify each kind of plugin. It also has a lookup that
 * turns a code into a short name, and the SDK version string that WelretiaSDK logs when it starts
 * or switches plugins.
 */
package com.welretia.sdk;

public class Constants {

    /**
     * 插件编号
     */
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static final int PLUGIN_TYPE_ADS = 7;
    public static final int PLUGIN_TYPE_DELIVER = 8;
    public static final int PLUGIN_TYPE_NOTIFICATION = 9;

    /**
     * Maps a plugin code to its name with a switch. Any code outside 1 to 9, such as 0 or 10,
     * gives "Unknown". Code 5 gives "Analysis", not "Analytics".
     */
    public static String pluginTypeNameOf(int type) {
        String typeName;
        switch (type) {
            case PLUGIN_TYPE_USER:
                typeName = "User";
                break;
            case PLUGIN_TYPE_PAY:
                typeName = "Pay";
                break;
            case PLUGIN_TYPE_PUSH:
                typeName = "Push";
                break;
            case PLUGIN_TYPE_SHARE:
                typeName = "Share";
                break;
            case PLUGIN_TYPE_ANALYTICS:
                typeName = "Analysis";
                break;
            case PLUGIN_TYPE_DOWNLOAD:
                typeName = "Download";
                break;
            case PLUGIN_TYPE_ADS:
                typeName = "Ads";
                break;
            case PLUGIN_TYPE_DELIVER:
                typeName = "Deliver";
                break;
            case PLUGIN_TYPE_NOTIFICATION:
                typeName = "Notification";
                break;
            default:
                typeName = "Unknown";
                break;
        }
        return typeName;
    }

    /**
     * Printed by WelretiaSDK.initAll and switchActivity before any plugin is initialized.
     */
    public static final String VERSION_CODE = "v2.3.3b20200526";
}
