/* Stand-in for the Taobao TOP SDK's TaobaoResponse (not served by any reachable registry):
   the gateway's common response fields and the raw body. */
package com.taobao.api;

import java.io.Serializable;
import java.util.Map;

/**
 * TOP 响应基类
 */
public abstract class TaobaoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private String subCode;
    private String subMsg;
    private String subMessage;
    private String message;
    private String requestId;
    private String body;
    private Map<String, String> params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** 网关返回的原始 JSON */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** 发出的文本参数 */
    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** 没有网关错误码时为成功 */
    public boolean isSuccess() {
        return (code == null || code.isEmpty()) && (subCode == null || subCode.isEmpty());
    }
}
