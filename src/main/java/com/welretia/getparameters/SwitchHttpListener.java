/*
 * ADManager ignores this body and reads the status back through WelretiaHttp.SwitchParseJson.
 */
package com.welretia.getparameters;

/**
 * Answer of WelretiaHttp.GetSwitch: the ad switch body, or the error text.
 */
public interface SwitchHttpListener {
    void Response(String response);
    void Failure(String error);
}
