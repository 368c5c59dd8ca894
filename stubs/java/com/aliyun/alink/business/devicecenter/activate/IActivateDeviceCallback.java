/* Stand-in for the Aliyun device center SDK's IActivateDeviceCallback (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.activate;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * 设备激活/绑定结果回调
 */
public interface IActivateDeviceCallback {

    void onSuccess(Object result);

    void onFailed(DCErrorCode errorCode);
}
