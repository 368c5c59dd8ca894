/* Stand-in for the Aliyun device center SDK's HexUtils (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.utils;

/**
 * 十六进制工具
 */
public class HexUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节转大写十六进制字符串，如 {0x1f, 0xa0} 得 "1FA0"；null 得 null
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }
}
