/* Stand-in for the Taobao TOP SDK's TaobaoRequest (not served by any reachable registry). */
package com.taobao.api;

import java.util.Map;

/**
 * TOP 请求：API 名、文本参数、响应类型、发送前校验
 */
public interface TaobaoRequest<T extends TaobaoResponse> {

    String getApiMethodName();

    Map<String, String> getTextParams();

    Class<T> getResponseClass();

    void check() throws ApiRuleException;
}
