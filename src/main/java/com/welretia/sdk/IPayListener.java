/*
 * onPaid carries the product and order ids in a PayResult.
 */
package com.welretia.sdk;

public interface IPayListener {

    void onPaid(PayResult payResult);

    void onPayFailed(String message);

}
