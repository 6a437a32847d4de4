/*
 * Singleton that turns the asset plugin_config.properties into plugin objects. loadPluginInfo maps
 * each plugin type to a class name, and initPlugin later instantiates that class by reflection.
 * loadPluginInfo must run first; otherwise no type has a class and initPlugin returns null.
 * getSDKParams and getMetaData read their sources again on every call, with no caching.
 */
package com.welretia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads what the game configures: plugin classes, developer params and manifest meta-data. A
 * missing file means nothing is configured.
 */
public class PluginFactory {
    private static final String PLUGIN_CONFIG = "plugin_config.properties";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static PluginFactory instance;

    /**
     * Filled only by loadPluginInfo. A type without a non-empty class name has no entry.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<>();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Keys are Constants.pluginTypeNameOf(type), e.g. Pay=com.example.MyPay.
     */
    public void loadPluginInfo(Context context) {
        Properties config = loadProperties(context, PLUGIN_CONFIG);
        // Cleared first so a second load drops types removed from the file instead of keeping old
        // class names.
        supportedPlugins.clear();
        // Covers every type number from PLUGIN_TYPE_USER to PLUGIN_TYPE_NOTIFICATION inclusive; a
        // type outside that range is never loaded.
        for (int type = Constants.PLUGIN_TYPE_USER; type <= Constants.PLUGIN_TYPE_NOTIFICATION; type++) {
            String className = config.getProperty(Constants.pluginTypeNameOf(type));
            // A key with an empty value counts as unconfigured. Stored names are trimmed, so a
            // trailing space after the class name in the file does not reach Class.forName.
            if (!SDKTools.isNullOrEmpty(className)) {
                supportedPlugins.put(type, className.trim());
            }
        }
    }

    public SDKParams getSDKParams(Context context) {
        // Reads the asset again on each call; a missing file yields params with no keys.
        return new SDKParams(loadProperties(context, DEVELOPER_CONFIG));
    }

    public Bundle getMetaData(Context context) {
        try {
            // Without the GET_META_DATA flag Android leaves metaData unset.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            WelretiaSDK.getInstance().getLogUtil().exception("getMetaData", e);
        }
        // Callers always get a Bundle, which is empty when the app declares no meta-data or the
        // lookup fails.
        return new Bundle();
    }

    /**
     * Creates the plugin configured for the type, with the SDK's Activity when its class takes one;
     * null when none is configured or it can't be created.
     */
    @SuppressWarnings("unchecked")
    public <T> T initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            try {
                // The one-argument Activity constructor wins when both exist. The no-argument
                // constructor runs only when that one is absent.
                return (T) clazz.getConstructor(Activity.class).newInstance(WelretiaSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return (T) clazz.getConstructor().newInstance();
            }
        } catch (Exception e) {
            // Unknown classes and constructors that throw end here and are logged, and the caller
            // sees null just as if nothing were configured.
            WelretiaSDK.getInstance().getLogUtil().exception("initPlugin " + className, e);
            return null;
        }
    }

    /**
     * Never returns null: on a missing asset the Properties are empty and only a progress line is
     * logged.
     */
    private Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            WelretiaSDK.getInstance().getLogUtil().progress(fileName + " not found, nothing configured");
        }
        return properties;
    }
}
