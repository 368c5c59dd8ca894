/* Stand-in for the aisble BLE library's BleManagerCallbacks (not served by any reachable registry):
   the connection events a BleManager reports. */
package aisble;

import android.bluetooth.BluetoothDevice;

/**
 * BleManager 的连接事件回调
 */
public interface BleManagerCallbacks {

    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnecting(BluetoothDevice device);

    /** 主动断开后的断开 */
    void onDeviceDisconnected(BluetoothDevice device);

    /** 非主动断开（连接丢失） */
    void onLinkLossOccurred(BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    /** 初始化请求全部完成 */
    void onDeviceReady(BluetoothDevice device);

    void onBatteryValueReceived(BluetoothDevice device, int value);

    void onBondingRequired(BluetoothDevice device);

    void onBonded(BluetoothDevice device);

    void onBondingFailed(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    /** 设备缺少必需的服务 */
    void onDeviceNotSupported(BluetoothDevice device);

    boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device);
}
