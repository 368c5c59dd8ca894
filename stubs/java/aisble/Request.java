/* Stand-in for the aisble BLE library's request types (not served by any reachable registry): one queued
   GATT operation of a BleManager, run in order by enqueue(). */
package aisble;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 排队执行的 GATT 操作
 */
public final class Request {

    enum Type {
        READ, WRITE, ENABLE_NOTIFICATIONS, REQUEST_MTU, CONNECTION_PRIORITY, REFRESH_CACHE, DISCONNECT, READY
    }

    final BleManager<?> manager;
    final Type type;
    final BluetoothGattCharacteristic characteristic;
    final byte[] value;
    final int intValue;

    Request(BleManager<?> manager, Type type, BluetoothGattCharacteristic characteristic, byte[] value, int intValue) {
        this.manager = manager;
        this.type = type;
        this.characteristic = characteristic;
        this.value = value;
        this.intValue = intValue;
    }

    /**
     * 加入管理器的队列，前面的操作完成后执行
     */
    public void enqueue() {
        manager.enqueue(this);
    }
}
