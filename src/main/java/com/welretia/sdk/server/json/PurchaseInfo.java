/*
 * Pairs an order id with the product it bought, as an inventory query reports it; both values are
 * fixed at construction.
 */
package com.welretia.sdk.server.json;

public class PurchaseInfo {
    private String orderId;
    private String productId;

    public PurchaseInfo(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
