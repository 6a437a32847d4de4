/*
 * Answer to IDeliver.queryInventory, which delivers products and unconsumed purchases together as
 * one Inventory.
 */
package com.welretia.sdk;

import com.welretia.sdk.server.Inventory;

public interface IQueryListener {

    void onFailure(String message);

    void onSuccess(Inventory inventory);

}
