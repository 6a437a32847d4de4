/*
 * Queries products and unconsumed purchases, then consumes a purchase. WelretiaDeliver falls back
 * to a default implementation when none is configured.
 */
package com.welretia.sdk;

import java.util.List;

public interface IDeliver extends IPlugin {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_DELIVER;

    void queryInventory(String userId, List<String> productIds, IQueryListener listener);

    void consumePurchase(String productId, String extension, String cpOrderId, IConsumeListener listener);

}
