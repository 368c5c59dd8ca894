/*
 * Describes the static bind call as a Taobao SDK request, so a TaobaoClient can execute it and
 * parse the reply into AlibabaAilabsTmallgenieAuthDeviceStaticBindResponse. The setters store the
 * device values, getTextParams turns them into the text parameters sent with the call, and
 * getApiMethodName supplies the method name.
 */
package com.aliyun.alink.business.devicecenter.channel.http.top.request;

import com.aliyun.alink.business.devicecenter.channel.http.top.response.AlibabaAilabsTmallgenieAuthDeviceStaticBindResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP API: alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind request
 *
 */
public class AlibabaAilabsTmallgenieAuthDeviceStaticBindRequest extends BaseTaobaoRequest<AlibabaAilabsTmallgenieAuthDeviceStaticBindResponse> {

    private String productKey;

    private String identifier;

    private String digest;

    private String sessionKey;

    /**
     * This accessor pair is named after the wire key product_key, while the field it reads and
     * writes is productKey.
     */
    public String getProduct_key() {
        return productKey;
    }

    public void setProduct_key(String productKey) {
        this.productKey = productKey;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Puts the four values under their parameter names, then merges udfParams; putAll overwrites
     * existing entries, so a user-defined parameter with the same key, e.g. digest, replaces the
     * value set here.
     */
    @Override
    public Map<String, String> getTextParams() {
        TaobaoHashMap txtParams = new TaobaoHashMap();
        txtParams.put("product_key", this.productKey);
        txtParams.put("identifier", this.identifier);
        txtParams.put("digest", this.digest);
        txtParams.put("sessionKey", this.sessionKey);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public Class<AlibabaAilabsTmallgenieAuthDeviceStaticBindResponse> getResponseClass() {
        return AlibabaAilabsTmallgenieAuthDeviceStaticBindResponse.class;
    }

    /**
     * Left empty, so no parameter is validated before the request is sent.
     */
    @Override
    public void check() throws ApiRuleException {
    }

    @Override
    public String getApiMethodName() {
        return "alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind";
    }

}
