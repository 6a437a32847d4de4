/*
 * Plain holder filled through setters; WelretiaCommunication.newOrder reads it into the new-order
 * request.
 */
package com.welretia.sdk;

/**
 * What the game pays for.
 */
public class PayParams {
    private String productId;
    private String productName;
    /**
     * Sent as a JSON number; a price that is never set stays 0.0.
     */
    private double price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
