/* Stand-in for the Aliyun device center SDK's IActivationRequestService (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.channel.http.services;

import com.aliyun.alink.business.devicecenter.channel.http.IRequestCallback;
import com.aliyun.alink.business.devicecenter.channel.http.model.request.QrCodeActivateRequest;

/**
 * 扫码激活请求服务
 */
public interface IActivationRequestService {

    void qrCodeActivate(QrCodeActivateRequest request, IRequestCallback<Object> callback);
}
