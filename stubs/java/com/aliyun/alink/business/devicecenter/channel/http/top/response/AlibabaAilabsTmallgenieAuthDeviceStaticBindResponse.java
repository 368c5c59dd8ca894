/* Stand-in for the Aliyun device center SDK's TOP response of alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind
   (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.channel.http.top.response;

import com.taobao.api.TaobaoResponse;

/**
 * TOP API: alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind response
 */
public class AlibabaAilabsTmallgenieAuthDeviceStaticBindResponse extends TaobaoResponse {

    /** 绑定结果（JSON 文本：code、message、result.device_id） */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
