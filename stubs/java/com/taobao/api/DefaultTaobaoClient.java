/* Stand-in for the Taobao TOP SDK's DefaultTaobaoClient (not served by any reachable registry; the TOP
   gateway can't be reached here): a plain stand-in of the gateway. execute() signs the request like the
   real client, then answers it locally, without network: a rule failure or a missing app key becomes an
   error_response, anything else a success response (ret_code 200) whose result echoes the request's
   parameters. */
package com.taobao.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * TOP 客户端（本地应答）
 */
public class DefaultTaobaoClient implements TaobaoClient {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** 网关地址；本地应答，不向它发请求 */
    private final String serverUrl;
    private final String appKey;
    private final String appSecret;
    /** 为 true 时按响应体填好响应对象的字段；为 false 时只给出原始响应体 */
    private boolean needEnableParser = true;

    public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void setNeedEnableParser(boolean needEnableParser) {
        this.needEnableParser = needEnableParser;
    }

    @Override
    public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException {
        return execute(request, null);
    }

    @Override
    public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request, String session) throws ApiException {
        TaobaoHashMap params = new TaobaoHashMap();
        Map<String, String> textParams = request.getTextParams();
        if (textParams != null) {
            params.putAll(textParams);
        }
        params.put("method", request.getApiMethodName());
        params.put("app_key", appKey);
        params.put("session", session);
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", "md5");
        params.put("timestamp", timestamp());
        params.put("sign", sign(params));

        // Unlike the real client, which posts these signed parameters and reads back the gateway's
        // reply, the body here comes from answer(), so the sign and timestamp are computed but
        // never checked by anyone.
        String body = answer(request, textParams).toJSONString();
        T rsp = needEnableParser ? parse(body, request) : newResponse(request);
        rsp.setBody(body);
        rsp.setParams(params);
        return rsp;
    }

    /**
     * 网关的应答：{"xxx_response":{...}} 或 {"error_response":{"code":..,"msg":..}}
     */
    private JSONObject answer(TaobaoRequest<?> request, Map<String, String> textParams) {
        JSONObject body = new JSONObject();
        JSONObject inner = new JSONObject();
        // Any non-empty app key passes and a wrong secret goes unnoticed here, whereas the real
        // gateway rejects app keys it does not know and signatures that do not match.
        if (appKey == null || appKey.isEmpty()) {
            inner.put("code", 29);
            inner.put("msg", "Invalid app Key");
            body.put("error_response", inner);
            return body;
        }
        try {
            request.check();
        } catch (ApiRuleException e) {
            inner.put("code", e.getErrCode());
            inner.put("msg", e.getErrMsg());
            body.put("error_response", inner);
            return body;
        }
        // The real gateway returns the API's own result fields, but here result only echoes the
        // text parameters sorted by name, with ret_code 200 for every request that passes check().
        inner.put("result", textParams == null ? new JSONObject() : new JSONObject(new TreeMap<String, Object>(textParams)));
        inner.put("ret_code", 200);
        inner.put("ret_msg", "success");
        inner.put("request_id", Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36));
        body.put(request.getApiMethodName().replace('.', '_') + "_response", inner);
        return body;
    }

    private <T extends TaobaoResponse> T parse(String body, TaobaoRequest<T> request) throws ApiException {
        JSONObject json = JSON.parseObject(body);
        JSONObject inner = json.getJSONObject(request.getApiMethodName().replace('.', '_') + "_response");
        if (inner == null) {
            inner = json.getJSONObject("error_response");
        }
        if (inner == null) {
            return newResponse(request);
        }
        // 响应键是下划线风格（ret_code），按 SnakeCase 对应到字段
        ParserConfig config = new ParserConfig();
        config.propertyNamingStrategy = PropertyNamingStrategy.SnakeCase;
        T rsp = JSON.parseObject(inner.toJSONString(), request.getResponseClass(), config);
        return rsp != null ? rsp : newResponse(request);
    }

    private <T extends TaobaoResponse> T newResponse(TaobaoRequest<T> request) throws ApiException {
        try {
            return request.getResponseClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new ApiException(e);
        }
    }

    /**
     * md5 签名：按名字排序后 secret + 名字值... + secret 的 MD5，大写十六进制
     */
    private String sign(Map<String, String> params) throws ApiException {
        StringBuilder text = new StringBuilder(appSecret == null ? "" : appSecret);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        text.append(appSecret == null ? "" : appSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new ApiException(e);
        }
    }

    private String timestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }
}
