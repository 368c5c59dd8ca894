/*
 * Contract for static device binding: init supplies the request service that staticBindDevice then
 * uses to send the activation map and report the result through the callback.
 */
package com.aliyun.alink.business.devicecenter.activate;

import com.aliyun.alink.business.devicecenter.channel.http.services.IStaticBindRequestService;

import java.util.Map;

public interface IDeviceStaticBind {

    /**
     * 初始化服务
     */
    void init(IStaticBindRequestService requestService);

    /**
     * 调用设备激活接口
     * @param activateInfo 激活设备信息Map
     * @param callback 激活设备结果回调
     */
    void staticBindDevice(Map<String, Object> activateInfo, IActivateDeviceCallback callback);

}
