/*
 * Generic success-or-error answer; WelretiaCommunication uses it with JSONObject internally and
 * with lists for queries.
 */
package com.welretia.sdk.server;

public interface ICallback<T> {

    void onFailure(String error);

    void onSuccess(T result);

}
