/*
 * Binds a device statically by sending caller-supplied activation data through a request service
 * that init registers under the name activationRequestService. staticBindDevice looks that service
 * up on each call and wraps the map in a QrCodeActivateRequest. It then relays the asynchronous
 * outcome: success passes the response straight to the caller's callback, while any failure
 * becomes one fixed server error code whose message carries the formatted DCError fields.
 */
package com.aliyun.alink.business.devicecenter.activate;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.http.DCError;
import com.aliyun.alink.business.devicecenter.channel.http.IRequestCallback;
import com.aliyun.alink.business.devicecenter.channel.http.RequestServiceMgr;
import com.aliyun.alink.business.devicecenter.channel.http.model.request.QrCodeActivateRequest;
import com.aliyun.alink.business.devicecenter.channel.http.services.IStaticBindRequestService;
import com.aliyun.alink.business.devicecenter.log.ALog;

import java.util.Map;

/**
 * 设备静态绑定
 */

public class DeviceStaticBind implements IDeviceStaticBind {

    /**
     * Holder idiom: the shared instance is created when getInstance first touches this class, and
     * JVM class initialization makes that creation happen once, even across threads.
     */
    static class SingletonHolder {
        private static final DeviceStaticBind instance = new DeviceStaticBind();

        private SingletonHolder() {}
    }

    public DeviceStaticBind() {

    }

    public static DeviceStaticBind getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void init(IStaticBindRequestService staticBindRequestService) {
        // This registry key must match the key read back in staticBindDevice exactly, or the
        // lookup there finds nothing and throws.
        RequestServiceMgr.getInstance().registerRequestService("activationRequestService", staticBindRequestService);
    }

    @Override
    public void staticBindDevice(Map<String, Object> activateInfo, final IActivateDeviceCallback callback) {
        ALog.i("DeviceStaticBind", "activateInfo: " + activateInfo);
        // Argument and setup problems throw at once on the calling thread instead of being
        // reported through the callback.
        if (callback == null) {
            ALog.w("DeviceStaticBind", "callback is null");
            throw new IllegalArgumentException("callback is null");
        }
        IStaticBindRequestService staticBindRequestService = (IStaticBindRequestService) RequestServiceMgr
                .getInstance().getRequestService("activationRequestService");
        if (staticBindRequestService == null) {
            ALog.w("DeviceStaticBind", "activationRequestService not exist");
            throw new IllegalStateException("need register activationRequestService first");
        }
        QrCodeActivateRequest qrCodeActivateRequest = QrCodeActivateRequest.builder().build();
        qrCodeActivateRequest.setExtraInfo(activateInfo);
        staticBindRequestService.qrCodeStaticBind(qrCodeActivateRequest, new IRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ALog.i("DeviceStaticBind", "response: " + o);
                callback.onSuccess(o);
            }

            @Override
            public void onFail(DCError dcError, Object o) {
                ALog.w("DeviceStaticBind", "dcError: " + dcError + " response: " + o);
                // Every failure maps to the same code 101623; e.g. a DCError with code 1, subCode
                // 2 and message m gives the text DCError: {code: 1, subCode: 2, message: m}, while
                // the raw response o is only logged.
                callback.onFailed(new DCErrorCode("ServerError", 101623, formatError(dcError)));
            }
        });
    }

    private String formatError(DCError dcError) {
        return "DCError: {" + "code: " + dcError.code + ", " + "subCode: " + dcError.subCode + ", " + "message: "
                + dcError.message + "}";
    }

}
