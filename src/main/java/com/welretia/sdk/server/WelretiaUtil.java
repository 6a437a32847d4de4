/*
 * generateOrderId gives 32 hex characters: a random UUID with its four hyphens removed.
 */
package com.welretia.sdk.server;

import java.util.UUID;

public class WelretiaUtil {

    /**
     * A new order id on every call.
     */
    public static String generateOrderId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
