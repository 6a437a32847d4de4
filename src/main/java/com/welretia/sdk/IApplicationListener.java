/*
 * Each method mirrors the Application callback it is named after, without the proxy prefix, and
 * takes that callback's argument.
 */
package com.welretia.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A proxy Application named in the manifest meta-data; it needs a public no-argument constructor.
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();

}
