/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.welretia.sdk;

public class ShareParams {
}
