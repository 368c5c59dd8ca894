/* Stand-in for the aisble BLE library's DataReceivedCallback (not served by any reachable registry). */
package aisble.callback;

import android.bluetooth.BluetoothDevice;

import aisble.data.Data;

/**
 * 收到通知数据
 */
public interface DataReceivedCallback {

    void onDataReceived(BluetoothDevice device, Data data);
}
