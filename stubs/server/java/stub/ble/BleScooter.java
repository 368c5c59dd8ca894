/* Stand-in for the scooter's Bluetooth side (its serial-over-GATT module): a GATT peer joined to the app through
   Robolectric's Bluetooth shadows. It advertises to the LE scans the app starts, accepts the app's connectGatt,
   offers the RX/TX service, answers the pairing ({01,02} -> 16-byte challenge -> AES answer -> {01,03}) and the
   start / alarm frames of com.lorvedor.scooter.protocol.LMprotocol with its own state. Test fixture, not a product. */
package stub.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 车辆蓝牙端替身：new BleScooter(mac, isDeviceLock, isAlarm).install(adapter)，再 advertise() 让正在扫描的 APP 发现它。
 */
public final class BleScooter {

    public static final UUID RX_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** 与 APP 约定的配对密钥（取前 16 字节作 AES-128 密钥） */
    public static final String PAIR_KEY = "BLE_PAIR_KEY_PLACEHOLDER";

    private static final byte[] PAIR_REQUEST = {0x01, 0x02};
    private static final byte[] PAIR_OK = {0x01, 0x03};
    private static final byte[] PAIR_FAILED = {0x01, 0x04};
    private static final byte HEAD = (byte) 0xEC;
    private static final byte TAIL = (byte) 0x68;
    private static final byte TYPE_START = 0x63;
    private static final byte TYPE_ALARM = 0x68;

    private final String mac;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random(20240101L);
    private byte[] key = Arrays.copyOf(PAIR_KEY.getBytes(StandardCharsets.UTF_8), 16);
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private boolean notifying;
    private byte[] challenge;
    private Byte password;

    public int isDeviceLock;
    public int isAlarm;
    /** APP 写来的每一包（原样） */
    public final List<byte[]> received = new ArrayList<>();

    public BleScooter(String mac, int isDeviceLock, int isAlarm) {
        this.mac = mac;
        this.isDeviceLock = isDeviceLock;
        this.isAlarm = isAlarm;
    }

    /** 车辆端用了另一把密钥：APP 的应答校验不过 */
    public BleScooter otherKey(String other) {
        key = Arrays.copyOf(other.getBytes(StandardCharsets.UTF_8), 16);
        return this;
    }

    public boolean paired() {
        return password != null;
    }

    /** 接上 APP 对该 MAC 的 connectGatt */
    public BleScooter install(BluetoothAdapter adapter) {
        this.adapter = adapter;
        shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** 广播一次：每个正在进行的 LE 扫描都收到本车 */
    public void advertise() {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        password = null;
        challenge = null;
        notifying = false;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(RX_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX_CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX_CHAR, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        // 车辆端看到的写入：经 shadow 的回调转到这里，其余回调原样交给 APP
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (CCCD.equals(d.getUuid())) {
                    notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, d.getValue());
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (RX_CHAR.equals(c.getUuid())) {
                    byte[] value = c.getValue().clone();
                    main.post(() -> receive(value));
                }
            }
        });
        // 连接建立是异步的：connectGatt 返回后才回调
        main.post(() -> shadowOf(gatt).notifyConnection(mac));
    }

    /** 车辆断开连接 */
    public void dropConnection() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(mac);
        }
    }

    private void receive(byte[] data) {
        received.add(data);
        if (Arrays.equals(PAIR_REQUEST, data)) {
            challenge = new byte[16];
            random.nextBytes(challenge);
            password = null;
            notifyApp(challenge.clone());
        } else if (data.length == 16 && challenge != null) {
            byte[] expected = aes(challenge);
            challenge = null;
            if (Arrays.equals(expected, data)) {
                password = expected[3];
                notifyApp(PAIR_OK);
            } else {
                notifyApp(PAIR_FAILED);
            }
        } else if (password != null) {
            command(data);
        }
    }

    /** LMprotocol 的帧：EC type 01 value sum(type,01,value) 68，整帧与通讯密码第 4 字节异或 */
    private void command(byte[] frame) {
        byte[] f = xor(frame);
        if (f.length != 6 || f[0] != HEAD || f[5] != TAIL || f[2] != 0x01
                || f[4] != (byte) (f[1] + f[2] + f[3])) {
            return;
        }
        int value = f[3];
        if (f[1] == TYPE_START) {
            if (!(value == 1 && isAlarm != 0)) {
                isDeviceLock = value;
            }
            notifyApp(xor(frame(TYPE_START, isDeviceLock)));
        } else if (f[1] == TYPE_ALARM) {
            if (!(value == 1 && isDeviceLock == 1)) {
                isAlarm = value;
            }
            notifyApp(xor(frame(TYPE_ALARM, isAlarm)));
        }
    }

    private static byte[] frame(byte type, int value) {
        return new byte[]{HEAD, type, 0x01, (byte) value, (byte) (type + 0x01 + value), TAIL};
    }

    private byte[] xor(byte[] data) {
        byte[] out = data.clone();
        for (int i = 0; i < out.length; i++) {
            out[i] ^= password;
        }
        return out;
    }

    private void notifyApp(byte[] value) {
        if (!notifying) {
            return;
        }
        main.post(() -> {
            tx.setValue(value);
            app.onCharacteristicChanged(gatt, tx);
        });
    }

    private byte[] aes(byte[] in) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(in);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
