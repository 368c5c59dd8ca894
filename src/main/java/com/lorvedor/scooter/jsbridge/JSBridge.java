/*
 * Sends a string over the bridge, with an optional callback that receives the reply.
 */
package com.lorvedor.scooter.jsbridge;

public interface JSBridge {
    void send(String data);
    void send(String data, CallBackFunction responseCallback);
}
