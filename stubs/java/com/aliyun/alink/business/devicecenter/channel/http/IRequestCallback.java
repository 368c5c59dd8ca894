/* Stand-in for the Aliyun device center SDK's IRequestCallback (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.channel.http;

/**
 * 请求结果回调
 */
public interface IRequestCallback<T> {

    void onSuccess(T response);

    /**
     * @param error    错误信息
     * @param response 服务端返回（可能为 null）
     */
    void onFail(DCError error, T response);
}
