/* Stand-in for the Taobao TOP SDK's TaobaoClient (not served by any reachable registry). */
package com.taobao.api;

/**
 * TOP 客户端
 */
public interface TaobaoClient {

    <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException;

    /**
     * @param session 用户授权得到的 access token
     */
    <T extends TaobaoResponse> T execute(TaobaoRequest<T> request, String session) throws ApiException;
}
