/* Stand-in for the Taobao TOP SDK's response of alibaba.ailabs.tmallgenie.auth.device.qrcode.activate
   (not served by any reachable registry). */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

/**
 * TOP API: alibaba.ailabs.tmallgenie.auth.device.qrcode.activate response
 */
public class AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse extends TaobaoResponse {

    private static final long serialVersionUID = 1L;

    /** 激活结果（JSON 文本） */
    private String result;
    /** 业务返回码，200 为成功 */
    private Long retCode;
    /** 业务返回信息 */
    private String retMsg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Long getRetCode() {
        return retCode;
    }

    public void setRetCode(Long retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
