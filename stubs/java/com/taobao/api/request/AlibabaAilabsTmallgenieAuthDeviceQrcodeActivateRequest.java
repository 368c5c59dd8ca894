/* Stand-in for the Taobao TOP SDK's request of alibaba.ailabs.tmallgenie.auth.device.qrcode.activate
   (not served by any reachable registry). */
package com.taobao.api.request;

import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.taobao.api.response.AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse;

import java.util.Map;

/**
 * TOP API: alibaba.ailabs.tmallgenie.auth.device.qrcode.activate request（扫码激活设备）
 */
public class AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateRequest extends BaseTaobaoRequest<AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse> {

    /** 设备二维码中的激活码 */
    private String code;
    /** 应用的 client id */
    private String clientId;
    /** 淘宝用户 openid */
    private String taobaoUserOpenid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTaobaoUserOpenid() {
        return taobaoUserOpenid;
    }

    public void setTaobaoUserOpenid(String taobaoUserOpenid) {
        this.taobaoUserOpenid = taobaoUserOpenid;
    }

    @Override
    public String getApiMethodName() {
        return "alibaba.ailabs.tmallgenie.auth.device.qrcode.activate";
    }

    @Override
    public Map<String, String> getTextParams() {
        TaobaoHashMap txtParams = new TaobaoHashMap();
        txtParams.put("code", this.code);
        txtParams.put("client_id", this.clientId);
        txtParams.put("taobao_user_openid", this.taobaoUserOpenid);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public Class<AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse> getResponseClass() {
        return AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse.class;
    }

    /**
     * 三个参数都必填
     */
    @Override
    public void check() throws ApiRuleException {
        checkNotEmpty(code, "code");
        checkNotEmpty(clientId, "client_id");
        checkNotEmpty(taobaoUserOpenid, "taobao_user_openid");
    }

    private static void checkNotEmpty(String value, String name) throws ApiRuleException {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiRuleException("40", "client-error:Missing required arguments:" + name);
        }
    }
}
