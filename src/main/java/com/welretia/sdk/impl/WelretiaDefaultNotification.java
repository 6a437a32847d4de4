/*
 * Implements the notification calls. Each call is logged, and the more-games call also posts a
 * test dialog to the main thread.
 */
package com.welretia.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.INotification;

/**
 * Notification逻辑，默认实现
 */

public class WelretiaDefaultNotification implements INotification {
    /**
     * The Activity is read from WelretiaSDK once, when this object is built.
     */
    private Activity context;

    public WelretiaDefaultNotification() {
        this.context = WelretiaSDK.getInstance().getContext();
    }

    @Override
    public void showNotification() {
        // Only logs the call; no notification is shown.
        WelretiaSDK.getInstance().getLogUtil().invocation(WelretiaDefaultNotification.class.getSimpleName() + ".showNotification()");
    }

    @Override
    public void showMoregame() {
        WelretiaSDK.getInstance().getLogUtil().invocation(WelretiaDefaultNotification.class.getSimpleName() + ".showMoregame()");
        // The dialog is posted to the main thread because AlertDialog must be built and shown
        // there. Its COMPLETED button only dismisses the dialog and sends no callback.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Moregame Test")
                        .setMessage("Moregame is showing now, click on completed to simulate players have completed opening the game page. ")
                        .setPositiveButton("COMPLETED", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any method name.
        return true;
    }
}
