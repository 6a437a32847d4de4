// Stand-in for a channel's billing pay plugin: it answers unpaid unless a test's own call lets it pay.
package com.welretia.stubs;

import com.welretia.sdk.IPay;
import com.welretia.sdk.IPayListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.server.WelretiaUtil;

public class StubPay implements IPay {
    private static boolean paying = false;

    /**
     * Only a test calls this.
     */
    public static void setPaying(boolean paying) {
        StubPay.paying = paying;
    }

    @Override
    public void pay(PayParams data, IPayListener listener) {
        pay(data.getProductId(), "", listener);
    }

    @Override
    public void pay(String productId, String userId, IPayListener listener) {
        if (paying) {
            listener.onPaid(new PayResult(productId, WelretiaUtil.generateOrderId()));
        } else {
            listener.onPayFailed("unpaid");
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }
}
