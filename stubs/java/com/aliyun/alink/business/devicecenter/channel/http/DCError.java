/* Stand-in for the Aliyun device center SDK's DCError (not served by any reachable registry):
   a request failure with the server's code, sub code and message. */
package com.aliyun.alink.business.devicecenter.channel.http;

/**
 * 网络请求错误
 */
public class DCError {

    public String code;
    public String subCode;
    public String message;
    public Throwable throwable;

    public DCError(String code, String message) {
        this(code, null, message, null);
    }

    public DCError(String code, String message, Throwable throwable) {
        this(code, null, message, throwable);
    }

    public DCError(String code, String subCode, String message, Throwable throwable) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "DCError{code='" + code + "', subCode='" + subCode + "', message='" + message + "'}";
    }
}
