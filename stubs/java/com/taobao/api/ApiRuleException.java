/* Stand-in for the Taobao TOP SDK's ApiRuleException (not served by any reachable registry):
   a request that breaks a parameter rule before it is sent. */
package com.taobao.api;

/**
 * 请求参数校验失败
 */
public class ApiRuleException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ApiRuleException(String errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
