/*
 * Single-method callback that receives one string, used for replies by the bridge interfaces.
 */
package com.lorvedor.scooter.jsbridge;

public interface CallBackFunction {

	void onCallBack(String data);

}
