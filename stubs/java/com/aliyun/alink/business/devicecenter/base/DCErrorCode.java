/* Stand-in for the Aliyun device center SDK's DCErrorCode (not served by any reachable registry):
   the error handed to activation callbacks: a category, a numeric code and a message. */
package com.aliyun.alink.business.devicecenter.base;

/**
 * 设备中心错误码：类别、数值码、描述
 */
public class DCErrorCode {

    /** 错误类别，如 "ServerError" */
    public final String type;
    /** 数值错误码，如 101623 */
    public final int code;
    /** 详细描述 */
    public final String message;

    public DCErrorCode(String type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DCErrorCode{type='" + type + "', code=" + code + ", message='" + message + "'}";
    }
}
