/*
 * WelretiaCommunication.newOrder answers here, with the server's order id wrapped in NewOrderData.
 */
package com.welretia.sdk;

import com.welretia.sdk.server.json.NewOrderData;

public interface INewOrderListener {

    void onFailure(String message);

    void onSuccess(NewOrderData newOrderData);

}
