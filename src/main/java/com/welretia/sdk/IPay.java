/*
 * Pays in two forms, a full PayParams or just product and user ids. WelretiaPay fails both when no
 * plugin is configured.
 */
package com.welretia.sdk;

public interface IPay extends IPlugin {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_PAY;

    void pay(PayParams data, IPayListener listener);

    void pay(String productId, String userId, IPayListener listener);

}
