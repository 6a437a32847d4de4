/*
 * No setter exists, so the product and order ids handed to IPayListener.onPaid are fixed at
 * construction.
 */
package com.welretia.sdk;

public class PayResult {
    private String productId;
    private String orderId;

    public PayResult(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }
}
