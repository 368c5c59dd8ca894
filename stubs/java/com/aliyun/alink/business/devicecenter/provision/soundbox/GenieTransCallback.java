/* Stand-in for the Aliyun device center SDK's GenieTransCallback (not served by any reachable registry):
   what GenieBleTransManager reports about its BLE link and data. */
package com.aliyun.alink.business.devicecenter.provision.soundbox;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙传输回调
 */
public interface GenieTransCallback {

    void onDeviceReady(BluetoothDevice device);

    void onLinkLoss(BluetoothDevice device);

    /**
     * @param mtu 每次写入的有效负载长度
     */
    void onDataReceived(BluetoothDevice device, int mtu, byte[] data);

    void onDataSent(BluetoothDevice device, int mtu, byte[] data);
}
