/*
 * Builds command frames for a scooter and parses its replies through one shared instance that
 * holds a callback and an AESPair. Alarm, start and seat frames get a checksum byte and are then
 * XORed with a key byte from the AESPair. Replies are XORed back and dispatched to the callback by
 * their second byte. The MAC-address frame is not XORed and ends with one byte taken from a CRC32.
 */
package com.lorvedor.scooter.protocol;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.util.HexUtil;

import java.util.zip.CRC32;

public class LMprotocol {
    private static LMprotocol mInstance;

    private Context mContext;
    private ScooterCallback mCallback;

    private AESPair aesPair;

    public interface ScooterCallback {
        void setAlarm(int i);
        void setStart(int i);
    }

    public void setmCallback(ScooterCallback mCallback) {
        this.mCallback = mCallback;
    }

    public LMprotocol(Context mContext, ScooterCallback scooterCallback){
        this.mCallback = scooterCallback;
        this.mContext = mContext;
        aesPair = new AESPair();
    }

    /**
     * Only the first call's context and callback are used and later arguments are ignored, so
     * setmCallback is how the callback gets replaced.
     */
    public static LMprotocol getInstance(Context mContext, ScooterCallback scooterCallback){
        if (mInstance == null){
            synchronized (LMprotocol.class){
                if (mInstance == null) {
                    mInstance = new LMprotocol(mContext, scooterCallback);
                }
            }
        }
        return mInstance;
    }

    public AESPair getAesPair() {
        return aesPair;
    }

    /**
     * 设置设备MAC地址
     * @param macAddr
     *
     */
    public byte[] setMacAddress(String macAddr) {
        byte[] head = new byte[]{(byte) 0xFF, (byte) 0xAA, (byte) 0x04, (byte) 0x07, (byte) 0x49, (byte) 0x00};
        byte[] frontData = new byte[]{(byte) 0xEC, (byte) 0xFE, (byte) 0x0C};
        byte[] macBytes = HexUtil.getMacBytes(macAddr);
        byte[] endData = new byte[]{(byte) 0x00, (byte) 0x68};
        // With a six-byte MAC, temp is 11 bytes, and the checksum of indexes 1 to 8 overwrites the
        // 0x00 placeholder at index 9.
        byte[] temp = HexUtil.concatHexByteArr(frontData, macBytes, endData);
        byte[] tempDecrypt = new byte[temp.length - 3];
        System.arraycopy(temp, 1, tempDecrypt, 0, temp.length - 3);
        int sumByteArray = HexUtil.sumByteArray(tempDecrypt);
        temp[temp.length - 2] = (byte) sumByteArray;

        // The block is prefixed with its own length before the CRC is taken, so the CRC covers the
        // head, the length byte and the block.
        byte[] tempBlock = new byte[temp.length + 1];
        tempBlock[0] = (byte) temp.length;
        System.arraycopy(temp, 0, tempBlock, 1, temp.length);

        CRC32 crc32 = new CRC32();
        byte[] up = HexUtil.concatHexByteArr(head, tempBlock);
        crc32.update(up);
        // Only the first byte decoded from the eight-digit hex form of the CRC is appended to the
        // frame.
        byte[] tempCRC = HexUtil.hex2StrDecode(String.format("%08x", crc32.getValue()));
        byte[] crcData = new byte[]{tempCRC[0]};

        return HexUtil.concatHexByteArr(head, tempBlock, crcData);
    }

    /**
     * 设置锁与非锁
     */
    public byte[] setAlarm(int i){
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x68, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x68};
        // Byte 3 carries the requested state and byte 4 the checksum of bytes 1 to 3; the whole
        // frame is then XORed in place.
        head[3] = (byte) i;
        byte[] temp = new byte[3];
        System.arraycopy(head, 1, temp, 0, 3);
        int sumByteArray = HexUtil.sumByteArray(temp);
        head[4] = (byte) sumByteArray;

        return decryptXOR(head);
    }

    /**
     * 设置启动与非启动
     */
    public byte[] setStart(int i){
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x63, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x68};
        head[3] = (byte) i;
        byte[] temp = new byte[3];
        System.arraycopy(head, 1, temp, 0, 3);
        int sumByteArray = HexUtil.sumByteArray(temp);
        head[4] = (byte) sumByteArray;

        return decryptXOR(head);
    }

    /**
     * 坐垫关闭提醒
     */
    public byte[] setSeat(){
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x67, (byte) 0x00, (byte) 0x00, (byte) 0x68};
        byte[] temp = new byte[2];
        System.arraycopy(head, 1, temp, 0, 2);
        int sumByteArray = HexUtil.sumByteArray(temp);
        head[3] = (byte) sumByteArray;

        return decryptXOR(head);
    }

    /**
     * 设备应答解析
     */
    public void parseScooterRespond(byte[] respond) {
        // decryptXOR works in place, so respond itself now holds the decoded bytes that parseAlarm
        // and parseStart read at index 3.
        byte[] decrytBytes = decryptXOR(respond);
        byte type = decrytBytes[1];
        Log.e("Scooter", HexUtil.bytesToHexString(decrytBytes));
        if (type == (byte)0x68) {
            parseAlarm(respond);
        }
        if (type == (byte)0x63) {
            parseStart(respond);
        }
    }

    public void parseAlarm(byte[] respond){
        int type = byteToInt(respond[3]);
        if (null != mCallback){
            mCallback.setAlarm(type);
        }
    }

    public void parseStart(byte[] respond){
        int type = byteToInt(respond[3]);
        if (null != mCallback){
            mCallback.setStart(type);
        }
    }

    /**
     * Prints the bits most significant first, so 0x05 gives "00000101".
     */
    public String byteToBit(byte b) {
        return ""
                + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    /**
     * 解密
     */
    public byte[] decryptXOR(byte[] src){
        // Every position is XORed with the same byte, index 3 of getPwdBytes_4, so applying this
        // twice restores the input; it both encodes commands and decodes replies, and it
        // overwrites and returns src.
        if (aesPair != null && aesPair.getPwdBytes_4() != null){
            byte[] key = new byte[src.length];
            for (int index = 0; index < key.length; index++) {
                key[index] = aesPair.getPwdBytes_4()[3];
            }
            for (int index = 0; index < src.length; index++) {
                src[index] = (byte) (src[index] ^ key[index]);
            }
            return src;
        }
        return null;
    }

    public int byteToInt(byte b) {
        // Masks to the unsigned value, so (byte) 0xFF becomes 255 rather than -1.
        return (0x0000 | (b & 0xff));
    }
}
