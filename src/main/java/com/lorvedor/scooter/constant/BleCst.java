/*
 * Shared constants for talking to the vehicle over Bluetooth LE. They give the service UUID, the
 * write and notify characteristic UUIDs, and the descriptor that turns notifications on. They also
 * give the action strings and extra key of the local broadcasts. getIntentFilter gathers all four
 * actions so one receiver gets connect, disconnect, service discovery and data events together.
 */
package com.lorvedor.scooter.constant;

import android.content.IntentFilter;

import java.util.UUID;

/**
 * 蓝牙常量：串口透传服务的 UUID，以及 BluetoothLeService 发出的广播动作
 */
public class BleCst {

    //串口透传服务
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    //APP 写入数据的特征（RX）
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    //车辆通知数据的特征（TX）
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    //客户端特征配置描述符，用于开启通知
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    //已连接
    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    //已断开
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    //发现服务
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    //收到数据
    public static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    //收到数据广播中字节数组的键
    public static final String EXTRA_DATA = "BYTE_DATA";

    /**
     * 接收 BluetoothLeService 广播用的过滤器
     */
    public static IntentFilter getIntentFilter() {
        // A new filter is built on each call, so every receiver gets its own instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        // An action missing from this list would never reach the receiver, even if the service
        // broadcasts it.
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        return intentFilter;
    }
}
