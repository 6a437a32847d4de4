/*
 * Carries the order id that a successful new-order request hands to INewOrderListener.
 */
package com.welretia.sdk.server.json;

public class NewOrderData {
    private String orderId;

    public NewOrderData(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
