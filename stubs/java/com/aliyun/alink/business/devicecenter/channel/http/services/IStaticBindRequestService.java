/* Stand-in for the Aliyun device center SDK's IStaticBindRequestService (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.channel.http.services;

import com.aliyun.alink.business.devicecenter.channel.http.IRequestCallback;
import com.aliyun.alink.business.devicecenter.channel.http.model.request.QrCodeActivateRequest;

/**
 * 静态绑定请求服务
 */
public interface IStaticBindRequestService {

    void qrCodeStaticBind(QrCodeActivateRequest request, IRequestCallback<Object> callback);
}
