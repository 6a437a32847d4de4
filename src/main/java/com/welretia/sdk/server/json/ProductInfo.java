/*
 * Holds one product as the order server lists it: its id, display name and price text, all set
 * once in the constructor and only read afterwards. toString gives a one-line dump for logs.
 */
package com.welretia.sdk.server.json;

public class ProductInfo {
    private String productId;
    private String name;
    /**
     * As the server sends it, e.g. "6.00".
     */
    private String price;

    public ProductInfo(String productId, String name, String price) {
        this.productId = productId;
        this.name = name;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /**
     * The price stays text, so a caller that needs a number must parse it.
     */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "ProductInfo{productId='" + productId + "', name='" + name + "', price='" + price + "'}";
    }
}
