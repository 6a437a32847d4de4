/*
 * Account operations of a channel plugin. WelretiaUser creates the configured one or a default,
 * and exposes only login, exit and support checks.
 */
package com.welretia.sdk;

public interface IUser extends IPlugin {
    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_USER;

    void login();

    void loginCustom(String params);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void exit();

    void submitExtraData(UserExtraData data);

    void postGiftCode(String giftCode);

    void realNameRegister();

    void queryAntiAddiction();

}
