/*
 * Asks the server, through WelretiaCommunication, for a user's unconsumed orders and for product
 * details, and consumes purchases. queryInventory chains two requests: it fetches unconsumed
 * orders first, then fetches products only if any ids were given, and merges both results into one
 * Inventory. consumePurchase wraps the caller's listener so that, after a successful consume, it
 * looks up the product's price and reports the charge to WelretiaAnalytics. The wrapper still
 * passes success on to the caller.
 */
package com.welretia.sdk.impl;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IConsumeListener;
import com.welretia.sdk.IDeliver;
import com.welretia.sdk.IQueryListener;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.welretia.sdk.plugin.WelretiaDeliver;
import com.welretia.sdk.server.WelretiaCommunication;
import com.welretia.sdk.server.ICallback;
import com.welretia.sdk.server.Inventory;
import com.welretia.sdk.server.json.ProductInfo;
import com.welretia.sdk.server.json.PurchaseInfo;
import com.welretia.sdk.utils.GUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deliver逻辑，用于向服务端查询库存和消耗未消耗的订单
 */

public class WelretiaDefaultDeliver implements IDeliver {

    @Override
    public void queryInventory(String userId, List<String> productIds, final IQueryListener listener) {
        // Null inputs are replaced with an empty id and an empty list, so the later calls never
        // receive null from here.
        if (userId == null) {
            userId = "";
        }
        if (productIds == null) {
            productIds = new ArrayList<>();
        }
        // The anonymous callback below needs a final copy to capture, because productIds may be
        // reassigned above.
        final List<String> finalProductIds = productIds;

        ICallback<List<PurchaseInfo>> unconsumedOrdersCallback = new ICallback<List<PurchaseInfo>>() {
            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(final List<PurchaseInfo> purchaseInfos) {
                // With an empty list, the product request is skipped and the Inventory holds no
                // ProductInfo. A failure in either request goes to listener.onFailure, and no
                // Inventory is built.
                if (finalProductIds.size() > 0) {
                    WelretiaCommunication.getInstance().queryProducts(finalProductIds, WelretiaSDK.getInstance().getClientId(), new ICallback<List<ProductInfo>>() {
                        @Override
                        public void onFailure(String error) {
                            listener.onFailure(error);
                        }

                        @Override
                        public void onSuccess(List<ProductInfo> productInfos) {
                            listener.onSuccess(new Inventory(productInfos, purchaseInfos));
                        }
                    });
                } else {
                    listener.onSuccess(new Inventory(new ArrayList<ProductInfo>(), purchaseInfos));
                }
            }
        };
        // The orders request is keyed by user id, device id and client id. Its success starts the
        // product request, so products are never fetched when the orders request fails.
        WelretiaCommunication.getInstance().queryUnconsumedOrders(userId, GUtils.getDeviceID(WelretiaSDK.getInstance().getContext()), WelretiaSDK.getInstance().getClientId(), unconsumedOrdersCallback);
    }

    @Override
    public void consumePurchase(final String productId, String extension, final String cpOrderId, final IConsumeListener listener) {
        // wrap listener
        IConsumeListener wrappedListener = new IConsumeListener() {
            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess() {
                // 消耗成功，查询计费点信息并上报计费至分析
                WelretiaSDK.getInstance().getLogUtil().invocation("计费点支付： " + productId +"，正在向服务端查询计费点信息");
                // The product is looked up again only to learn its price, with an empty user id
                // passed.
                WelretiaDeliver.getInstance().queryInventory("", Collections.singletonList(productId), new IQueryListener() {
                    @Override
                    public void onFailure(String error) {
                        WelretiaSDK.getInstance().getLogUtil().invocation("WelretiaPay.pay(productId) - queryInventory, 查询失败: " + error);
                    }

                    @Override
                    public void onSuccess(Inventory inventory) {
                        List<ProductInfo> productInfoList = inventory.getProductInfos();

                        // The charge is reported only when exactly one product comes back and its
                        // id matches. Any other count or a different id is logged as an error, and
                        // nothing is reported.
                        if (productInfoList.size() == 1) {
                            ProductInfo productInfo = productInfoList.get(0);
                            if (productInfo.getProductId().equals(productId)) {
                                WelretiaSDK.getInstance().getLogUtil().invocation("WelretiaPay.pay(productId) - queryInventory, 查询成功: " + productInfo);
                                try {
                                    // The price arrives as a string; for example, "6.00" parses to
                                    // 6.0. Text that is not a number is logged, and the charge is
                                    // not reported.
                                    double price = Double.parseDouble(productInfo.getPrice());
                                    WelretiaAnalytics.getInstance().chargeSuccess(cpOrderId, productId, price);
                                } catch (NumberFormatException e) {
                                    WelretiaSDK.getInstance().getLogUtil().exception("NumberFormatException", e);
                                }
                            } else {
                                WelretiaSDK.getInstance().getLogUtil().error("WelretiaPay.pay(productId) - queryInventory, 查询返回的productId不是对应的");
                            }
                        } else {
                            WelretiaSDK.getInstance().getLogUtil().error(String.format("WelretiaPay.pay(productId) - queryInventory, 返回了%d个计费点信息", productInfoList.size()));
                        }
                    }
                });

                // 回调通知
                listener.onSuccess();
            }
        };
        // The server call receives the wrapper, not the caller's listener. The wrapper's onSuccess
        // notifies the caller right after starting the price query, whatever that query later
        // returns.
        WelretiaCommunication.getInstance().consumePurchase(productId, extension, cpOrderId, WelretiaSDK.getInstance().getClientId(), wrappedListener);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any method name.
        return true;
    }

}
