/* Stand-in for the Aliyun device center SDK's QrCodeStaticBindResponse (not served by any reachable registry):
   the result code, message and bound device id of a static bind call. */
package com.aliyun.alink.business.devicecenter.channel.http.model.response;

/**
 * 静态绑定结果
 */
public class QrCodeStaticBindResponse {

    private Integer code;
    private String message;
    private String device_id;

    private QrCodeStaticBindResponse() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    @Override
    public String toString() {
        return "QrCodeStaticBindResponse{code=" + code + ", message='" + message + "', device_id='" + device_id + "'}";
    }

    public static class Builder {

        public QrCodeStaticBindResponse build() {
            return new QrCodeStaticBindResponse();
        }
    }
}
