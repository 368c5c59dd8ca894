package com.lorvedor.scooter.protocol;

import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙配对（APP 端）
 * 流程：APP 发送 {0x01, 0x02} 请求配对 -> 车辆回 16 字节随机挑战码 -> APP 用配对密钥对挑战码做
 * AES-128 加密后原样回写 16 字节 -> 车辆校验通过回 {0x01, 0x03}。
 * 加密结果的前 4 个字节作为本次连接的通讯密码（getPwdBytes_4），车辆端用同一密钥可算出相同的值；
 * LMprotocol 用其第 4 个字节对指令和应答做异或加解密。
 */
public class AESPair {

    private static final String TAG = "AESPair";

    //配对密钥（占位，需替换为与车辆端约定的密钥，取前 16 字节作为 AES-128 密钥）
    private static final String BLE_PAIR_KEY = "BLE_PAIR_KEY_PLACEHOLDER";

    private static final int CHALLENGE_LENGTH = 16;

    private final byte[] keyBytes;

    //本次连接的通讯密码，配对前为 null
    private volatile byte[] pwdBytes_4;

    public AESPair() {
        keyBytes = Arrays.copyOf(BLE_PAIR_KEY.getBytes(Charset.forName("UTF-8")), 16);
    }

    /**
     * 通讯密码（4 字节），未完成挑战应答前返回 null
     */
    public byte[] getPwdBytes_4() {
        return pwdBytes_4;
    }

    /**
     * 计算挑战码的应答
     *
     * @param challenge 车辆下发的 16 字节挑战码
     * @return 16 字节应答（AES/ECB 加密结果），挑战码长度不对或加密失败时返回 null
     */
    public byte[] getCipherContent(byte[] challenge) {
        if (challenge == null || challenge.length != CHALLENGE_LENGTH) {
            Log.e(TAG, "challenge must be " + CHALLENGE_LENGTH + " bytes");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] answer = cipher.doFinal(challenge);
            pwdBytes_4 = Arrays.copyOf(answer, 4);
            return answer;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
