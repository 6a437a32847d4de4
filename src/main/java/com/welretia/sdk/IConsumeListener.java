/*
 * Answer to a consume request; WelretiaCommunication calls onSuccess, with no data, when the
 * server's code is 0.
 */
package com.welretia.sdk;

public interface IConsumeListener {

    void onFailure(String message);

    void onSuccess();

}
