/*
 * Share plugin contract, tagged with the share type code.
 */
package com.welretia.sdk;

public interface IShare extends IPlugin {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_SHARE;

    void share(ShareParams data);

}
