/*
 * Hands over either a UserInfo or a failure message.
 */
package com.welretia.sdk;

public interface IInitListener {

    void onInitialized(UserInfo userInfo);

    void onInitializeFailed(String message);

}
