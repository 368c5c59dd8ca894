/* Stand-in for the aisble BLE library's BleManager (not served by any reachable registry): a small working
   wrapper over android.bluetooth GATT. Operations are queued and run one at a time; connection events go to
   the BleManagerCallbacks, service checks and initialization to the subclass's BleManagerGattCallback. */
package aisble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * BLE 连接与 GATT 操作队列
 */
public abstract class BleManager<E extends BleManagerCallbacks> {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    protected E callbacks;

    private final LinkedList<Request> queue = new LinkedList<>();
    private final Map<BluetoothGattCharacteristic, ValueChangedCallback> valueChangedCallbacks = new HashMap<>();
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice device;
    private boolean busy;
    private boolean connected;
    private boolean userDisconnected;

    public BleManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setGattCallbacks(E callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * 子类给出处理服务发现、初始化、断开的对象
     */
    protected abstract BleManagerGattCallback getGattCallback();

    /**
     * 连接设备；结果经 BleManagerCallbacks 回调
     */
    public synchronized void connect(BluetoothDevice device) {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        this.device = device;
        this.userDisconnected = false;
        this.connected = false;
        if (callbacks != null) {
            callbacks.onDeviceConnecting(device);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * 立即开始断开（清空未执行的操作）；返回的请求入队后不再做别的事
     */
    public synchronized Request disconnect() {
        userDisconnected = true;
        queue.clear();
        busy = false;
        if (bluetoothGatt != null && connected) {
            if (callbacks != null) {
                callbacks.onDeviceDisconnecting(device);
            }
            bluetoothGatt.disconnect();
        }
        return new Request(this, Request.Type.DISCONNECT, null, null, 0);
    }

    /**
     * 释放 GATT 连接和排队的操作
     */
    public synchronized void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        queue.clear();
        valueChangedCallbacks.clear();
        busy = false;
        connected = false;
        userDisconnected = false;
    }

    public Request requestMtu(int mtu) {
        return new Request(this, Request.Type.REQUEST_MTU, null, null, mtu);
    }

    public Request requestConnectionPriority(int priority) {
        return new Request(this, Request.Type.CONNECTION_PRIORITY, null, null, priority);
    }

    public Request readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return new Request(this, Request.Type.READ, characteristic, null, 0);
    }

    public Request writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        return new Request(this, Request.Type.WRITE, characteristic, data, 0);
    }

    public Request enableNotifications(BluetoothGattCharacteristic characteristic) {
        return new Request(this, Request.Type.ENABLE_NOTIFICATIONS, characteristic, null, 0);
    }

    /**
     * 清除系统缓存的服务（隐藏接口 BluetoothGatt.refresh）
     */
    public Request refreshDeviceCache() {
        return new Request(this, Request.Type.REFRESH_CACHE, null, null, 0);
    }

    /**
     * 该特征值的通知交给返回对象 with(...) 设置的回调
     */
    public synchronized ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
        ValueChangedCallback callback = new ValueChangedCallback();
        if (characteristic != null) {
            valueChangedCallbacks.put(characteristic, callback);
        }
        return callback;
    }

    synchronized void enqueue(Request request) {
        if (request.type == Request.Type.DISCONNECT) {
            // disconnect() 已经开始断开
            return;
        }
        queue.add(request);
        if (!busy) {
            nextRequest();
        }
    }

    private synchronized void nextRequest() {
        while (!queue.isEmpty()) {
            Request request = queue.poll();
            if (execute(request)) {
                // 等 GATT 回调后再继续
                busy = true;
                return;
            }
        }
        busy = false;
    }

    /**
     * @return 是否发起了需要等待回调的 GATT 操作
     */
    private boolean execute(Request request) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic ch = request.characteristic;
        switch (request.type) {
            case READY:
                if (callbacks != null && device != null) {
                    callbacks.onDeviceReady(device);
                }
                return false;
            case REFRESH_CACHE:
                if (gatt != null) {
                    try {
                        Method refresh = gatt.getClass().getMethod("refresh");
                        refresh.invoke(gatt);
                    } catch (Exception e) {
                        Log.w(TAG, "refresh device cache failed: " + e);
                    }
                }
                return false;
            default:
                break;
        }
        if (gatt == null || !connected) {
            return false;
        }
        switch (request.type) {
            case READ:
                return ch != null && gatt.readCharacteristic(ch);
            case WRITE:
                if (ch == null) {
                    return false;
                }
                ch.setValue(request.value);
                return gatt.writeCharacteristic(ch);
            case ENABLE_NOTIFICATIONS:
                if (ch == null || !gatt.setCharacteristicNotification(ch, true)) {
                    return false;
                }
                BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    return false;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            case REQUEST_MTU:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && gatt.requestMtu(request.intValue);
            case CONNECTION_PRIORITY:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    gatt.requestConnectionPriority(request.intValue);
                }
                return false;
            default:
                return false;
        }
    }

    private synchronized void operationCompleted() {
        busy = false;
        nextRequest();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                if (callbacks != null) {
                    callbacks.onDeviceConnected(gatt.getDevice());
                }
                gatt.discoverServices();
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            boolean wasConnected;
            boolean byUser;
            synchronized (BleManager.this) {
                wasConnected = connected;
                byUser = userDisconnected;
                connected = false;
                queue.clear();
                busy = false;
                gatt.close();
                if (bluetoothGatt == gatt) {
                    bluetoothGatt = null;
                }
            }
            if (wasConnected) {
                getGattCallback().onDeviceDisconnected();
            }
            if (callbacks == null) {
                return;
            }
            if (byUser) {
                callbacks.onDeviceDisconnected(gatt.getDevice());
            } else if (wasConnected) {
                callbacks.onLinkLossOccurred(gatt.getDevice());
            } else {
                callbacks.onError(gatt.getDevice(), "Error on connection state change", status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (callbacks != null) {
                    callbacks.onError(gatt.getDevice(), "Error on discovering services", status);
                }
                return;
            }
            BleManagerGattCallback gattCallback = getGattCallback();
            if (gattCallback.isRequiredServiceSupported(gatt)) {
                if (callbacks != null) {
                    callbacks.onServicesDiscovered(gatt.getDevice(), false);
                }
                gattCallback.initialize();
                // 初始化操作全部完成后报告 ready
                enqueue(new Request(BleManager.this, Request.Type.READY, null, null, 0));
            } else {
                if (callbacks != null) {
                    callbacks.onDeviceNotSupported(gatt.getDevice());
                }
                disconnect();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && BATTERY_LEVEL.equals(characteristic.getUuid())) {
                notifyBattery(gatt, characteristic.getValue());
            }
            operationCompleted();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getGattCallback().onCharacteristicWrite(gatt, characteristic);
            } else if (callbacks != null) {
                callbacks.onError(gatt.getDevice(), "Error on writing characteristic", status);
            }
            operationCompleted();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS && callbacks != null) {
                callbacks.onError(gatt.getDevice(), "Error on writing descriptor", status);
            }
            operationCompleted();
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getGattCallback().onMtuChanged(gatt, mtu);
            }
            operationCompleted();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BATTERY_LEVEL.equals(characteristic.getUuid())) {
                notifyBattery(gatt, characteristic.getValue());
            }
            ValueChangedCallback callback;
            synchronized (BleManager.this) {
                callback = valueChangedCallbacks.get(characteristic);
            }
            if (callback != null) {
                callback.notifyValueChanged(gatt.getDevice(), characteristic.getValue());
            }
        }
    };

    private void notifyBattery(BluetoothGatt gatt, byte[] value) {
        if (callbacks != null && value != null && value.length > 0) {
            callbacks.onBatteryValueReceived(gatt.getDevice(), value[0] & 0xFF);
        }
    }

    /**
     * 子类实现：检查必需的服务、初始化、断开清理
     */
    public abstract class BleManagerGattCallback {

        /**
         * 服务发现后判断设备是否可用；false 时断开并回调 onDeviceNotSupported
         */
        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        /**
         * 连接断开后清理保存的服务、特征值
         */
        protected abstract void onDeviceDisconnected();

        /**
         * 设备可用后排入初始化操作；默认在回调要求时打开电池电量通知
         */
        protected void initialize() {
            BluetoothGatt gatt = bluetoothGatt;
            if (gatt == null || callbacks == null || !callbacks.shouldEnableBatteryLevelNotifications(device)) {
                return;
            }
            BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
            BluetoothGattCharacteristic level = battery == null ? null : battery.getCharacteristic(BATTERY_LEVEL);
            if (level != null) {
                readCharacteristic(level).enqueue();
                enableNotifications(level).enqueue();
            }
        }

        /**
         * 一次特征值写入完成
         */
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.v(TAG, "characteristic written: " + characteristic.getUuid());
        }

        /**
         * MTU 协商完成
         */
        protected void onMtuChanged(BluetoothGatt gatt, int mtu) {
            Log.i(TAG, "mtu changed: " + mtu);
        }
    }
}
