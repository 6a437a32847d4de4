/*
 * WelretiaUser.isSupport passes method names straight to this check.
 */
package com.welretia.sdk;

/**
 * Every plugin but the ads one answers which of its methods it supports.
 */
public interface IPlugin {

    boolean isSupportMethod(String methodName);

}
