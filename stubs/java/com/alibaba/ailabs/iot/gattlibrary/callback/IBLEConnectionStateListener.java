/* Stand-in for the AliGenie GATT library's IBLEConnectionStateListener (not served by any reachable registry). */
package com.alibaba.ailabs.iot.gattlibrary.callback;

import android.bluetooth.BluetoothDevice;

/**
 * BLE 连接状态变化
 */
public interface IBLEConnectionStateListener {

    /**
     * @param state 同 BluetoothProfile：2 已连接，0 已断开
     */
    void onBLEConnectionStateChanged(BluetoothDevice device, int state);
}
