/* Stand-in for the repackaged commons-codec DigestUtils the app imports as org.apaches.commons.codec (not served
   by any reachable registry): hands on to the served commons-codec. */
package org.apaches.commons.codec.digest;

/**
 * 摘要工具
 */
public class DigestUtils {

    /**
     * 字符串（UTF-8）的 MD5，小写十六进制
     */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
