/*
 * Activates a device by QR code through the Taobao Open Platform SDK. qrCodeActivate takes
 * clientId, code and userId from the request's extra info and builds the SDK request. apply runs
 * that request synchronously. applyResponseBody then parses the raw JSON body back into the
 * response object, and retCode decides between onSuccess and onFail. The single client is built
 * once in the constructor, shared by every call and exposed through getClient.
 */
package com.aliyun.alink.business.devicecenter.channel.http.top;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.parser.ParserConfig;
import com.aliyun.alink.business.devicecenter.channel.http.DCError;
import com.aliyun.alink.business.devicecenter.channel.http.IRequestCallback;
import com.aliyun.alink.business.devicecenter.channel.http.model.request.QrCodeActivateRequest;
import com.aliyun.alink.business.devicecenter.channel.http.services.IActivationRequestService;
import com.aliyun.alink.business.devicecenter.log.ALog;
import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoClient;
import com.taobao.api.request.AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateRequest;
import com.taobao.api.response.AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse;

import java.util.Map;

public class DefaultTopActivationRequestService implements IActivationRequestService {

    private final String             logTag = "DefaultTopActivationRequestService";

    private DefaultTaobaoClient      client;
    private final String             url;
    private final String             appKey;
    private final String             appSecret;

    /**
     * Shared by all instances and set up once in the static block; the SnakeCase strategy lets
     * applyResponseBody map keys such as ret_code and request_id onto camelCase properties without
     * changing fastjson's global config.
     */
    private static final ParserConfig snakeCaseConfig = new ParserConfig();

    static {
        snakeCaseConfig.propertyNamingStrategy = PropertyNamingStrategy.SnakeCase;
    }


    public DefaultTopActivationRequestService(String url, String appKey, String appSecret) {
        this.url       = url;
        this.appKey    = appKey;
        this.appSecret = appSecret;
        client         = new DefaultTaobaoClient(url, appKey, appSecret);
        // With the SDK's own parser switched off, apply calls applyResponseBody to fill the
        // response's typed fields from the raw body before reading any of them.
        client.setNeedEnableParser(false);
    }

    public TaobaoClient getClient() {
        return client;
    }

    @Override
    public void qrCodeActivate(QrCodeActivateRequest request, IRequestCallback<Object> callback) {
        Map<String, Object> extraInfo    = request.getExtraInfo();
        // All three keys must be present, but a present key with a null value still passes this
        // check; the casts below run outside apply's try block, so a non-String value throws
        // ClassCastException straight to the caller.
        if (extraInfo.containsKey("clientId") && extraInfo.containsKey("code") && extraInfo.containsKey("userId")) {
            AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateRequest activateRequest = new AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateRequest();
            activateRequest.setCode((String) extraInfo.get("code"));
            activateRequest.setClientId((String) extraInfo.get("clientId"));
            activateRequest.setTaobaoUserOpenid((String) extraInfo.get("userId"));
            apply(activateRequest, callback);
        } else {
            // Missing parameters fail at once with code 101602 and a null response, and no network
            // call is made.
            callback.onFail(new DCError(String.valueOf(101602), "clientId, code or userId not exist"), null);
        }
    }

    private void apply(AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateRequest request, IRequestCallback<Object> callback) {
        try {
            // execute blocks until the server answers, so this method and whichever callback it
            // invokes run on the caller's thread.
            AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse response = client.execute(request);
            ALog.w(logTag, "response: " + JSONObject.toJSONString(response));
            applyResponseBody(response);
            // A null retCode means the body carried no business result, as with an error_response,
            // so the gateway-level code, subCode and msg are reported instead.
            if (response.getRetCode() == null) {
                callback.onFail(new DCError(response.getCode(), response.getSubCode(), response.getMsg(), null), response);
            }else {
                // Only retCode 200 counts as success; any other value, e.g. 400, is reported as
                // the string "400" together with retMsg.
                if (response.getRetCode().longValue() != 200L) {
                    callback.onFail(new DCError(String.valueOf(response.getRetCode()), response.getRetMsg()), response);
                } else {
                    callback.onSuccess(response);
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
            callback.onFail(new DCError(e.getErrCode(), e.getSubErrCode(), e.getErrMsg(), e), null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new DCError(String.valueOf(101604), e.getMessage(), e), null);
        }
    }

    /**
     * 解析返回的json, 将其中的字段回填到 response 实例中
     *
     * @param response 返回的实例对象
     */
    private void applyResponseBody(AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse response) {
        // The success payload sits under the API-specific key and failures under error_response;
        // if neither object is present, errRsp stays null, the next parse throws, and apply
        // reports 101604.
        JSONObject jsonObject = JSONObject.parseObject(response.getBody());
        JSONObject errRsp     = jsonObject.getJSONObject("alibaba_ailabs_tmallgenie_auth_device_qrcode_activate_response");
        if (errRsp == null) {
            errRsp = jsonObject.getJSONObject("error_response");
        }

        // A separate parser config with the SnakeCase naming strategy is used for this parse, so
        // keys like ret_code map to retCode without touching fastjson's global config.
        AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse rsp = JSONObject.parseObject(errRsp.toJSONString(), AlibabaAilabsTmallgenieAuthDeviceQrcodeActivateResponse.class, snakeCaseConfig);

        // Only these ten fields are copied onto the caller's response, which keeps the body string
        // the client stored.
        response.setResult(rsp.getResult());
        response.setRetCode(rsp.getRetCode());
        response.setRetMsg(rsp.getRetMsg());
        response.setMessage(rsp.getMessage());
        response.setRequestId(rsp.getRequestId());
        response.setCode(rsp.getCode());
        response.setMsg(rsp.getMsg());
        response.setSubCode(rsp.getSubCode());
        response.setSubMessage(rsp.getSubMessage());
        response.setSubMsg(rsp.getSubMsg());
    }

}
