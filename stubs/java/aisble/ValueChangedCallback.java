/* Stand-in for the aisble BLE library's ValueChangedCallback (not served by any reachable registry):
   routes a characteristic's notifications to a DataReceivedCallback. */
package aisble;

import android.bluetooth.BluetoothDevice;

import aisble.callback.DataReceivedCallback;
import aisble.data.Data;

/**
 * 某个特征值的通知处理者
 */
public class ValueChangedCallback {

    private DataReceivedCallback callback;

    ValueChangedCallback() {
    }

    public ValueChangedCallback with(DataReceivedCallback callback) {
        this.callback = callback;
        return this;
    }

    void notifyValueChanged(BluetoothDevice device, byte[] value) {
        if (callback != null) {
            callback.onDataReceived(device, new Data(value));
        }
    }
}
