/*
 * Stores the two lists exactly as passed, with no copy, so changes to them show through both
 * getters.
 */
package com.welretia.sdk.server;

import com.welretia.sdk.server.json.ProductInfo;
import com.welretia.sdk.server.json.PurchaseInfo;

import java.util.List;

/**
 * The products asked for and the purchases not yet consumed.
 */
public class Inventory {
    private List<ProductInfo> productInfos;
    private List<PurchaseInfo> purchaseInfos;

    public Inventory(List<ProductInfo> productInfos, List<PurchaseInfo> purchaseInfos) {
        this.productInfos = productInfos;
        this.purchaseInfos = purchaseInfos;
    }

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public List<PurchaseInfo> getPurchaseInfos() {
        return purchaseInfos;
    }
}
