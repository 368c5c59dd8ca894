/* Stand-in for the Aliyun device center SDK's EncryptUtils (not served by any reachable registry):
   signs TOP gateway parameters the way the gateway checks them. */
package com.aliyun.alink.business.devicecenter.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * TOP 请求签名
 */
public class EncryptUtils {

    /**
     * 参数按名字排序后把 名字+值 依次拼接（跳过空名或空值）；"md5" 时对 secret+拼接串+secret 取 MD5，
     * "hmac" 时以 secret 为密钥取 HMAC-MD5，"hmac-sha256" 时取 HMAC-SHA256；结果为大写十六进制
     */
    public static String signTopRequest(Map<String, String> params, String secret, String signMethod) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
                query.append(key).append(value);
            }
        }
        if (secret == null) {
            throw new IOException("app secret is null");
        }
        try {
            byte[] digest;
            if ("md5".equalsIgnoreCase(signMethod)) {
                String text = secret + query + secret;
                digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            } else if ("hmac".equalsIgnoreCase(signMethod)) {
                digest = hmac("HmacMD5", secret, query.toString());
            } else if ("hmac-sha256".equalsIgnoreCase(signMethod)) {
                digest = hmac("HmacSHA256", secret, query.toString());
            } else {
                throw new IOException("unsupported sign method: " + signMethod);
            }
            return HexUtils.bytesToHexString(digest);
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString(), e);
        }
    }

    private static byte[] hmac(String algorithm, String secret, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), algorithm));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }
}
