/*
 * Runs the GATT client for one vehicle at a time. initialize must succeed before connect, because
 * connect returns false while the adapter is null. connect either reuses the GATT object for the
 * same address or closes the old one and opens a new one. Results come back through mGattCallback
 * as broadcasts: connected, then services discovered. Only after that broadcast can
 * enableTXNotification and writeRXCharacteristic find the RX service; before it, both log an error
 * and do nothing. disconnect keeps the GATT object so the same address can reconnect, while close
 * discards it and the stored address.
 */
package com.lorvedor.scooter.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.constant.BleCst;

/**
 * 蓝牙 GATT 连接服务（绑定使用）：连接车辆的串口透传服务，写 RX 特征发送数据，开启 TX 通知接收数据。
 * 连接状态写入 App.mConnectionState（0 未连接、1 连接中、2 已连接），
 * 连接、断开、发现服务、收到数据以 BleCst 中的广播动作发出，数据放在 BleCst.EXTRA_DATA 中。
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";

    /**
     * These values are written into the shared static App.mConnectionState by the connection
     * callback, connect, close and onDestroy, so other screens can read the link state.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only after connectGatt returns a non-null GATT and cleared by close; connect compares
     * against it to decide whether the existing GATT can be reused.
     */
    private String mBluetoothDeviceAddress;
    /**
     * The one GATT client this service holds; it is replaced when connecting to a different
     * address and set to null by close, and every write and notification setup goes through it.
     */
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // 解绑后释放 GATT 资源
        close();
        // Service's default onUnbind returns false, so a later bind goes through onBind again
        // rather than onRebind.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        // close only resets the state when a GATT exists, so the state is set again here to cover
        // destroy with no GATT held.
        App.mConnectionState = STATE_DISCONNECTED;
        super.onDestroy();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Intermediate states such as connecting or disconnecting match neither branch and
            // leave the state and broadcasts unchanged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                App.mConnectionState = STATE_CONNECTED;
                broadcastUpdate(BleCst.ACTION_GATT_CONNECTED);
                // The connected broadcast goes out before discovery finishes; discoverServices
                // only reports whether the request was queued, and its real result arrives in
                // onServicesDiscovered.
                Log.i(TAG, "Connected to GATT server, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                App.mConnectionState = STATE_DISCONNECTED;
                // The status code is only logged and not broadcast; the GATT object is not closed
                // here, so a later connect to the same address takes the reuse path.
                Log.i(TAG, "Disconnected from GATT server, status " + status);
                broadcastUpdate(BleCst.ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BleCst.ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                // A failed discovery sends no broadcast, so anything waiting for
                // ACTION_GATT_SERVICES_DISCOVERED gets no signal.
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BleCst.ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification from the vehicle becomes an ACTION_DATA_AVAILABLE broadcast
            // carrying the raw bytes; reads use the same action, so receivers cannot tell the two
            // sources apart.
            broadcastUpdate(BleCst.ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    private void broadcastUpdate(String action) {
        final Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastUpdate(String action, byte[] data) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra(BleCst.EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * 取得 BluetoothAdapter
     *
     * @return 手机不支持蓝牙时返回 false
     */
    public boolean initialize() {
        // The manager is cached after the first success, but the adapter is fetched again on every
        // call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接指定 MAC 地址的设备，结果通过 BluetoothGattCallback 异步回调
     *
     * @return 发起连接成功返回 true
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // 同一设备且 GATT 仍在，直接重连
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // BluetoothGatt.connect() reconnects the existing client after a disconnect; the state
            // becomes connecting only when that request is accepted.
            if (mBluetoothGatt.connect()) {
                App.mConnectionState = STATE_CONNECTING;
                return true;
            }
            return false;
        }
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC such as "AA:BB",
            // which is turned into a false return here.
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Invalid address: " + address);
            return false;
        }
        // 换设备时先释放旧连接
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // autoConnect is false, so this is a direct connection attempt rather than a background
        // wait for the device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        if (mBluetoothGatt == null) {
            return false;
        }
        Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        App.mConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * 断开连接，结果通过 onConnectionStateChange 回调
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // This only asks the link to drop; the GATT object stays, so close is still needed to free
        // it.
        mBluetoothGatt.disconnect();
    }

    /**
     * 释放 GATT 资源
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Clearing the address forces the next connect to build a new GATT even for the same
        // device.
        mBluetoothDeviceAddress = null;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        // No state callback arrives after close, so the state is reset here directly.
        App.mConnectionState = STATE_DISCONNECTED;
    }

    /**
     * 开启 TX 特征的通知，车辆上报的数据以 ACTION_DATA_AVAILABLE 广播
     */
    public void enableTXNotification() {
        if (mBluetoothGatt == null) {
            return;
        }
        // getService finds the service only after discovery has completed on this GATT.
        BluetoothGattService rxService = mBluetoothGatt.getService(BleCst.RX_SERVICE_UUID);
        if (rxService == null) {
            Log.e(TAG, "Rx service not found!");
            return;
        }
        BluetoothGattCharacteristic txChar = rxService.getCharacteristic(BleCst.TX_CHAR_UUID);
        if (txChar == null) {
            Log.e(TAG, "Tx characteristic not found!");
            return;
        }
        // Enabling locally only routes incoming notifications to the callback; writing the CCCD
        // descriptor is what tells the vehicle to send them. If the descriptor is missing, that
        // step is skipped without any error.
        mBluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(BleCst.CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The descriptor write is asynchronous and its boolean result is ignored.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 向 RX 特征写数据
     *
     * @return 写请求发起成功返回 true
     */
    public boolean writeRXCharacteristic(byte[] value) {
        if (mBluetoothGatt == null || value == null) {
            return false;
        }
        BluetoothGattService rxService = mBluetoothGatt.getService(BleCst.RX_SERVICE_UUID);
        if (rxService == null) {
            Log.e(TAG, "Rx service not found!");
            return false;
        }
        BluetoothGattCharacteristic rxChar = rxService.getCharacteristic(BleCst.RX_CHAR_UUID);
        if (rxChar == null) {
            Log.e(TAG, "Rx characteristic not found!");
            return false;
        }
        // The value is set on the characteristic and then queued with its current write type; true
        // only means the request was accepted. Android runs one GATT operation at a time, so a
        // write issued while another is still pending can return false.
        rxChar.setValue(value);
        boolean status = mBluetoothGatt.writeCharacteristic(rxChar);
        Log.d(TAG, "write TXchar - status=" + status);
        return status;
    }
}
