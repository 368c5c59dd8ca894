/* Stand-in for the Aliyun device center SDK's QrCodeActivateRequest (not served by any reachable registry):
   carries the caller's activation info map to a request service. */
package com.aliyun.alink.business.devicecenter.channel.http.model.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码激活/绑定请求
 */
public class QrCodeActivateRequest {

    private Map<String, Object> extraInfo;

    private QrCodeActivateRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * @return 附加信息，未设置时为空 Map
     */
    public Map<String, Object> getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "QrCodeActivateRequest{extraInfo=" + extraInfo + "}";
    }

    public static class Builder {

        public QrCodeActivateRequest build() {
            return new QrCodeActivateRequest();
        }
    }
}
