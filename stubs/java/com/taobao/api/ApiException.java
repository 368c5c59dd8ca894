/* Stand-in for the Taobao TOP SDK's ApiException (not served by any reachable registry). */
package com.taobao.api;

/**
 * TOP 客户端异常：错误码、错误信息，以及可选的子错误码、子错误信息
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private String errCode;
    private String errMsg;
    private String subErrCode;
    private String subErrMsg;

    public ApiException(Throwable cause) {
        super(cause);
        this.errMsg = cause == null ? null : cause.toString();
    }

    public ApiException(String errCode, String errMsg) {
        super(errCode + ":" + errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public ApiException(String errCode, String errMsg, String subErrCode, String subErrMsg) {
        super(errCode + ":" + errMsg + ":" + subErrCode + ":" + subErrMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.subErrCode = subErrCode;
        this.subErrMsg = subErrMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getSubErrCode() {
        return subErrCode;
    }

    public String getSubErrMsg() {
        return subErrMsg;
    }
}
