/*
 * Callback contract: the handler gets a string payload and a function to reply through.
 */
package com.lorvedor.scooter.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
