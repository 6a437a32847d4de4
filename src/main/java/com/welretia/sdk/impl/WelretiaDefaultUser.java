/*
 * Simulates channel login and exit with test dialogs on the main thread, using the Activity passed
 * to the constructor. Depending on the button pressed, login reports either an initialize failure
 * or a login with a fixed UserInfo to WelretiaSDK. exit finishes the Activity when the tester
 * confirms. The remaining account calls have empty bodies, and showAccountCenter returns false.
 */
package com.welretia.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IUser;
import com.welretia.sdk.UserExtraData;
import com.welretia.sdk.UserInfo;

/**
 * 渠道User默认实现类，以测试弹窗模拟初始化、登录和退出
 */

public class WelretiaDefaultUser implements IUser {
    private Activity context;

    /**
     * The Activity is passed in here rather than read from WelretiaSDK. exit() finishes this same
     * Activity.
     */
    public WelretiaDefaultUser(Activity context) {
        this.context = context;
    }

    @Override
    public void login() {
        WelretiaSDK.getInstance().getLogUtil().progress("User.login invoked.");
        // Dialogs must run on the UI thread, so the work is posted through the SDK. login itself
        // returns before the tester picks a button.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Initialize Test")
                        .setMessage("Initialize is showing now for test, click on success to simulate sdk have been initialized successfully, callback will be received and please ensure the after-initialize logic is placed inside the callback function. Click on fail to simulate sdk have failed to initialize.")
                        .setNegativeButton("FAIL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // FAIL reports an initialize failure to the SDK with a fixed
                                // reason string, and no UserInfo is created.
                                WelretiaSDK.getInstance().onChannelInitializeFailed("user's choice from test dialog");
                            }
                        })
                        .setPositiveButton("SUCCESS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Every argument is a fixed literal and the last one is empty, so
                                // each simulated login yields the same UserInfo.
                                UserInfo userInfo = new UserInfo("userId", "userName", "");
                                WelretiaSDK.getInstance().onChannelLogin(userInfo);
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    /**
     * loginCustom, switchLogin, logout and the extra-data, gift code, real-name and anti-addiction
     * calls below have empty bodies, so they do nothing and report nothing back.
     */
    @Override
    public void loginCustom(String params) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        // Returns false without showing anything.
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {
        WelretiaSDK.getInstance().getLogUtil().progress("User.exit invoked.");
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Exit Test")
                        .setMessage("Exit is showing now for test, click on confirm to simulate player choose to exit, there is no callback. Click on cancel to simulate player choose not to exit for now.")
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes the Activity given to the constructor and reports
                                // nothing back to the SDK. CANCEL only dismisses the dialog.
                                context.finish();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    @Override
    public void submitExtraData(UserExtraData data) {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any method name.
        return true;
    }
}
