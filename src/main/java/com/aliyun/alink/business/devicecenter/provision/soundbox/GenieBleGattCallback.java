/*
 * Sets up the GATT link for a Genie BLE transfer session and keeps the owning
 * GenieBleTransManager's characteristics and MTU up to date. During service discovery it finds the
 * command and notify characteristics by UUID prefix and stores them on the manager. It accepts the
 * device only if the command characteristic supports write-without-response. On initialization it
 * queues MTU, priority, read and notification requests. Later callbacks report written data, clear
 * the characteristics on disconnect, and shrink the manager's frame size when the MTU changes.
 */
package com.aliyun.alink.business.devicecenter.provision.soundbox;

import aisble.BleManager;
import aisble.BleManagerCallbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.aliyun.alink.business.devicecenter.log.ALog;
import com.aliyun.alink.business.devicecenter.utils.HexUtils;

import java.util.List;
import java.util.UUID;

/**
 * 主要处理蓝牙连接GATT回调。
 */
class GenieBleGattCallback extends BleManager<BleManagerCallbacks>.BleManagerGattCallback {
    private static final String TAG = "BleGenieTransManager";
    final
    GenieBleTransManager manager;

    /**
     * The callback is an inner class of BleManager, so it must be constructed against the manager
     * instance it serves.
     */
    GenieBleGattCallback(GenieBleTransManager manager){
        manager.super();
        this.manager = manager;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Asks for an MTU of 255. The negotiated value comes back through onMtuChanged, which
        // derives the manager's payload size from it.
        manager.requestMtu(0xFF).enqueue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH).enqueue();
        }
        manager.readCharacteristic(manager.notifyCharacteristic).enqueue();
        manager.readCharacteristic(manager.commandCharacteristic).enqueue();
        // The handler is registered before notifications are enabled, so every notification on
        // this characteristic reaches the manager's onDataReceived.
        manager.setNotificationCallback(manager.notifyCharacteristic).with(manager);
        manager.enableNotifications(manager.notifyCharacteristic).enqueue();
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        // Each matching characteristic overwrites the manager's field. If several share a prefix,
        // the last one listed wins.
        List<BluetoothGattService> services = gatt.getServices();
        if (services == null){
            return false;
        }
        for(BluetoothGattService service: services){
            UUID serviceUuidAscii = service.getUuid();
            if( serviceUuidAscii != null && serviceUuidAscii.toString().startsWith("00009e20")){
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if( characteristics == null) {
                    continue;
                }
                for (BluetoothGattCharacteristic ch : characteristics) {
                    UUID characterUuid = ch.getUuid();
                    if (characterUuid !=null && characterUuid.toString().startsWith("00009e30")) {
                        manager.commandCharacteristic = ch;
                    } else if (characterUuid !=null && characterUuid.toString().startsWith("00009e34")) {
                        manager.notifyCharacteristic = ch;
                    }
                }
            }
        }
        boolean writeWithNoResponse =
            (manager.commandCharacteristic != null &&
                (manager.commandCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
        ALog.i(TAG, "allowWriteWithNoResponse: " + writeWithNoResponse);
        // Discovery succeeds only when a command characteristic exists and advertises
        // write-without-response. The manager later writes with exactly that write type.
        if (manager.commandCharacteristic == null || !writeWithNoResponse) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDeviceDisconnected() {
        ALog.i(TAG, "onDeviceDisconnected");
        // With both fields cleared, writeData on the manager logs an error and drops data until
        // discovery runs again.
        manager.notifyCharacteristic = null;
        manager.commandCharacteristic = null;
    }


    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        final byte[] data = characteristic.getValue();
        // Writes with no value are not reported to the transfer callback.
        if (data == null) {
            return;
        }
        ALog.i(TAG, "Data written: " + HexUtils.bytesToHexString(data));
        if(manager.callback != null) {
            manager.callback.onDataSent(gatt.getDevice(), manager.mtuSize, data);
        }
    }

    @Override
    protected void onMtuChanged(BluetoothGatt gatt, int mtu) {
        super.onMtuChanged(gatt, mtu);
        // Removes the 3-byte ATT header, so a negotiated MTU of 255 gives 252-byte chunks in
        // sendPdu.
        manager.mtuSize = mtu - 3;
    }
}
