/*
 * Wraps a BLE connection to a Genie device and sends a buffered payload repeatedly until the
 * transfer ends. It registers itself as the library's connection callback and as the receiver of
 * notification data. The GATT details are delegated to a GenieBleGattCallback that fills in its
 * characteristics and mtuSize. Once the device is ready, any data set through setPendingData is
 * framed into 16-byte slices and resent every 4 seconds, up to 20 times. The retry stops early on
 * onError or disconnectAndReset. Incoming notifications, written data and link loss are forwarded
 * to the GenieTransCallback.
 */
package com.aliyun.alink.business.devicecenter.provision.soundbox;

import aisble.BleManager;
import aisble.BleManagerCallbacks;
import aisble.callback.DataReceivedCallback;
import aisble.data.Data;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.ailabs.iot.gattlibrary.callback.IBLEConnectionStateListener;
import com.aliyun.alink.business.devicecenter.log.ALog;
import com.aliyun.alink.business.devicecenter.utils.HexUtils;
import com.aliyun.alink.business.devicecenter.utils.ThreadPool;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GenieBleTransManager extends BleManager<BleManagerCallbacks> implements BleManagerCallbacks,
    DataReceivedCallback {
    private static final String TAG = "BleGenieTransManager";
    private IBLEConnectionStateListener connectionListener;
    /**
     * This field is package-visible so the GATT callback can report written data to it.
     */
    GenieTransCallback callback;
    private ScheduledFuture sendTask = null;
    /**
     * Counts the sendPendingData runs in the current retry cycle. It is reset to 0 before each new
     * schedule.
     */
    private AtomicInteger sendCounter = new AtomicInteger(0);
    private byte[] pendingData;
    /**
     * Holds the chunk size used by sendPdu. It stays 255 until onMtuChanged replaces it with the
     * negotiated MTU minus 3.
     */
    int mtuSize = 0xFF;

    BluetoothGattCharacteristic notifyCharacteristic = null;
    BluetoothGattCharacteristic commandCharacteristic = null;

    /**
     * 构造函数
     * 
     * @param context
     */
    public GenieBleTransManager(Context context) {
        super(context);
        // Routes the connection, error and ready events to this object's own overrides below.
        setGattCallbacks(this);
    }

    /**
     * 帮助对象
     */
    private final BleManager<BleManagerCallbacks>.BleManagerGattCallback bleGattCallback = new GenieBleGattCallback(this);

    public void setConnectionStateListener(IBLEConnectionStateListener listener) {
        this.connectionListener = listener;
    }

    /**
     * 获取帮助对象
     */
    @Override
    protected BleManager<BleManagerCallbacks>.BleManagerGattCallback getGattCallback() {
        return bleGattCallback;
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        ALog.i(TAG, String.format("onDeviceConnecting %s ", device.getName()));
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        ALog.i(TAG, String.format("device: %s is connected", device.getName()));
        notifyConnectionState(device, 2);
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
        ALog.i(TAG, String.format("device: %s is disconnecting", device.getName()));

    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        ALog.i(TAG, String.format("device: %s is disconnected", device.getName()));
        notifyConnectionState(device, 0);
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
        ALog.d(TAG, String.format("device: %s is loss link", device.getName()));
        // With a transfer callback set, recovery is left to it. Without one, the connection is
        // closed here.
        if (callback != null) {
            callback.onLinkLoss(device);
        } else {
            close();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
        ALog.i(TAG, String.format("device: %s is discovered", device.getName()));
    }


    @Override
    public void onDeviceReady(BluetoothDevice device) {
        ALog.i(TAG, String.format("onDeviceReady: %s", device.getName()));
        if(callback != null){
            callback.onDeviceReady(device);
        }
        if(pendingData == null){
            return;
        }

        // The retry loop is only scheduled on API 18 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Cancels any earlier loop first, so a repeated ready event does not leave two loops
            // sending at once.
            if (sendTask != null) {
                sendTask.cancel(false);
            }
            sendCounter.set(0);

            // The first run fires immediately, then one every 4 s. Runs 1–20 each send the whole
            // framed payload, at 0 s through 76 s, and the 21st run cancels the task.
            sendTask = ThreadPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if(sendCounter.get() < 20) {
                        sendPendingData();
                    } else {
                        if (sendTask != null) {
                            sendTask.cancel(false);
                        }
                    }
                }
            }, 0, 4000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onBatteryValueReceived(BluetoothDevice device, int value) {

    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {

    }

    @Override
    public void onBonded(BluetoothDevice device) {

    }

    @Override
    public void onBondingFailed(BluetoothDevice device) {

    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        ALog.e(TAG, String.format("device: %s onError errorMsg " + message + ", errorCode " + errorCode, device.getName()));
        // Besides disconnecting, the error handler stops the retry loop and discards the pending
        // payload, so a later ready event sends nothing.
        disconnect().enqueue();
        if (sendTask != null) {
            sendTask.cancel(false);
            sendTask = null;
        }
        pendingData = null;
    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {

    }

    @Override
    public boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device) {
        return false;
    }

    /**
     * 发送数据
     * @param data 数据
     */
    public void sendPdu(byte[] data) {
        Log.v(TAG, "sendPdu: " + HexUtils.bytesToHexString(data));
        // Uses ceiling division. For example, 600 bytes with mtuSize 252 gives (600+251)/252 = 3
        // chunks of 252, 252 and 96 bytes, all queued in order.
        int packs =   (data.length + mtuSize - 1)/mtuSize;
        if(packs > 1) {
            byte[] temp;
            int offset = 0;
            int len = 0;
            for(int i = 0; i < packs; i++) {
                len = Math.min(data.length - offset, mtuSize);
                temp = new byte[len];
                System.arraycopy(data, offset, temp, 0, len);
                offset += len;
                writeData(temp);
            }
        } else {
            writeData(data);
        }

    }

    // Splits the pending data into frames of up to 16 bytes, each prefixed with the frame count and index
    private void sendPendingData() {
        // Each run adds one here, and the scheduled loop reads this count to enforce its 20-run
        // limit.
        sendCounter.incrementAndGet();
        // The first byte is read as the number of bytes to frame, counted from offset 0, so the
        // byte itself is included. For example, 40 gives total 3 and lastSize 8, and the frames
        // carry bytes 0–15, 16–31 and 32–39. The array must hold at least that many bytes, or the
        // copy below throws.
        int total = pendingData[0] / 16 + 1;
        int lastSize = pendingData[0] - (total - 1) * 16;
        int curSize = lastSize;

        // An exact multiple of 16 would otherwise produce an empty extra frame. For example, 32
        // becomes 2 frames of 16.
        if(lastSize == 0) {
            total -= 1;
            lastSize = 16;
        }

        for(int i = 0; i < total; i++) {
            curSize = (i == total - 1) ? lastSize : 16;
            byte[] data = new byte[curSize + 2];
            data[0] = (byte)total;
            data[1] = (byte)i;

            System.arraycopy(pendingData, i*16, data, 2, curSize);
            // Each frame is at most 18 bytes, so sendPdu only splits it further if mtuSize is
            // below 18.
            sendPdu(data);
        }
    }

    private void writeData(byte[] data) {
        ALog.i(TAG, "Sending data : " + HexUtils.bytesToHexString(data));
        // The field is read once into a local, so the null check and the write use the same
        // characteristic even if a disconnect clears the field in between.
        BluetoothGattCharacteristic writeCharacter = commandCharacteristic;
        if(writeCharacter == null) {
            ALog.e(TAG,  "writeCharacter is null !");
            return;
        }
        // The no-response write type matches the property that isRequiredServiceSupported insists
        // on.
        writeCharacter.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        writeCharacteristic(writeCharacter, data).enqueue();
    }


    /**
     * Callers pass 2 on connect and 0 on disconnect.
     */
    private void notifyConnectionState(BluetoothDevice device, int state) {
        if (connectionListener != null) {
            connectionListener.onBLEConnectionStateChanged(device, state);
        }
    }

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        byte[] msg = data.getValue();

        if(callback != null) {
            // Forwards the raw notification bytes together with the current chunk size.
            callback.onDataReceived(device, mtuSize, msg);
        }
    }

    public void refreshGattCache() {
        refreshDeviceCache().enqueue();
    }

    /**
     * 设置传输回调
     */
    public void setCallback(GenieTransCallback callback){
        this.callback = callback;
    }

    public void setPendingData(byte[] data) {
        pendingData = data;
    }

    /**
     * Unlike onError, this keeps pendingData, so the same payload is resent after the next ready
     * event.
     */
    public void disconnectAndReset() {
        if(sendTask != null) {
            sendTask.cancel(false);
            sendTask = null;
        }

        sendCounter.set(0);
        disconnect().enqueue();
        // Queued after the disconnect, so the device cache is refreshed once the link is down.
        refreshGattCache();
    }
}
