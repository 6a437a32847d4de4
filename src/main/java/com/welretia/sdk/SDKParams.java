/*
 * Thin read-only view over Properties; getString returns null for an absent key.
 */
package com.welretia.sdk;

import java.util.Properties;

/**
 * The developer params from the asset developer_config.properties.
 */
public class SDKParams {
    private Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    /**
     * Needs the key present and numeric; surrounding spaces are trimmed first, so " 12 " gives 12.
     * Check contains before calling it.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }
}
