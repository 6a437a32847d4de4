/*
 * ADManager saves the Response body as the cached config and starts the ad network from it.
 */
package com.welretia.getparameters;

/**
 * Answer of WelretiaHttp.Upload: the ad config body, or the error text.
 */
public interface HttpListener {
    void Response(String response);
    void Failure(String error);
}
