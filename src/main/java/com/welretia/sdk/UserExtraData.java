/*
 * Declares no fields, so IUser.submitExtraData receives only the instance.
 */
package com.welretia.sdk;

public class UserExtraData {
}
