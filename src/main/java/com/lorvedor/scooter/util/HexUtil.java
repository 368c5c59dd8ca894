/*
 * Converts between byte arrays and uppercase hex text, parses MAC addresses into six bytes and
 * joins byte arrays. It also sums bytes as unsigned values and decodes a byte prefix as UTF-8. The
 * decoder accepts either letter case and left-pads odd-length input; getMacBytes strips separators
 * and delegates to it.
 */
package com.lorvedor.scooter.util;

import java.nio.charset.Charset;

/**
 * 十六进制 / 字节数组转换工具
 */
public class HexUtil {

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转大写十六进制字符串，如 {0xEC, 0x01} -> "EC01"；null 返回空串
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // b >> 4 sign-extends negative bytes, so the mask keeps only the high nibble. For 0xEC
            // (-20), -20 >> 4 is -2, and -2 & 0x0F is 14, giving 'E'.
            sb.append(HEX_CHARS[(b >> 4) & 0x0F]);
            sb.append(HEX_CHARS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组，如 "1a2b3c" -> {0x1A, 0x2B, 0x3C}
     * 长度为奇数时在前面补 0（Long.toHexString 会省略前导 0）
     */
    public static byte[] hex2StrDecode(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String value = hex.trim();
        // Padding goes on the left, so "abc" decodes as "0abc", giving {0x0A, 0xBC}.
        if (value.length() % 2 != 0) {
            value = "0" + value;
        }
        byte[] result = new byte[value.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(value.charAt(i * 2), 16);
            int low = Character.digit(value.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for any non-hex character, including an inner space, so
            // such input throws.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    /**
     * MAC 地址转 6 个字节，支持 "AA:BB:CC:DD:EE:FF"、"AA-BB-..." 以及无分隔符的写法
     */
    public static byte[] getMacBytes(String mac) {
        // Only ':' and '-' are removed. Exactly twelve hex digits must remain, otherwise (null
        // included) this throws; "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which decodes to six
        // bytes.
        String value = mac == null ? "" : mac.replace(":", "").replace("-", "").trim();
        if (value.length() != 12) {
            throw new IllegalArgumentException("invalid mac address: " + mac);
        }
        return hex2StrDecode(value);
    }

    /**
     * 按顺序拼接多个字节数组，null 视为空数组
     */
    public static byte[] concatHexByteArr(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                length += array.length;
            }
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, pos, array.length);
                pos += array.length;
            }
        }
        return result;
    }

    /**
     * 各字节按无符号数累加（校验和），调用方取低 8 位
     */
    public static int sumByteArray(byte[] bytes) {
        int sum = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking treats each byte as 0..255, so {0xFF, 0x01} sums to 256, whose low 8
                // bits are 0x00.
                sum += b & 0xFF;
            }
        }
        return sum;
    }

    /**
     * 把收到的字节（MQTT 负载等文本）按 UTF-8 转为字符串，纯 ASCII 内容不受影响
     *
     * @param bytes  数据
     * @param length 使用前 length 个字节
     */
    public static String asciiToString(byte[] bytes, int length) {
        if (bytes == null) {
            return "";
        }
        // length is clamped to 0..bytes.length, so a negative length gives "" and an oversized one
        // uses the whole array.
        int len = Math.max(0, Math.min(length, bytes.length));
        return new String(bytes, 0, len, Charset.forName("UTF-8"));
    }
}
