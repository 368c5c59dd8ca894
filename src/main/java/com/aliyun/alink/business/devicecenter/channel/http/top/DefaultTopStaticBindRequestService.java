/*
 * Performs the QR-code static bind as a hand-built, MD5-signed form POST to the Taobao Open
 * Platform REST endpoint over OkHttp. qrCodeStaticBind checks that product_key, identifier and
 * digest are in the extra info. sendStaticBindRequest takes one timestamp, signs the parameters
 * through signTopParams and posts the form asynchronously. The OkHttp callback parses the JSON
 * into a QrCodeStaticBindResponse. Every result produced after the request is sent is posted
 * through mainHandler to the Android main thread, while failures before sending reach the callback
 * on the caller's thread.
 */
package com.aliyun.alink.business.devicecenter.channel.http.top;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ailabs.tg.utils.LogUtils;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.channel.http.DCError;
import com.aliyun.alink.business.devicecenter.channel.http.IRequestCallback;
import com.aliyun.alink.business.devicecenter.channel.http.model.request.QrCodeActivateRequest;
import com.aliyun.alink.business.devicecenter.channel.http.model.response.QrCodeStaticBindResponse;
import com.aliyun.alink.business.devicecenter.channel.http.services.IStaticBindRequestService;
import com.aliyun.alink.business.devicecenter.utils.EncryptUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultTopStaticBindRequestService implements IStaticBindRequestService {

    private final String             logTag = "DefaultTopStaticBindRequestService";

    private final String             appKey;
    private final String             appSecret;
    private final String             session;

    /**
     * The endpoint every request posts to, resolved once per instance through the RetrofitUtils
     * helper.
     */
    private final String             apiUrl = com.lorvedor.scooter.http.RetrofitUtils.url("https://eco.taobao.com/router/rest");
    /**
     * Bound to the main looper in the constructor; it carries results from OkHttp's background
     * thread to the callback.
     */
    private       Handler            mainHandler;

    public DefaultTopStaticBindRequestService(String appKey, String appSecret, String session) {
        mainHandler    = new Handler(Looper.getMainLooper());

        this.appKey    = appKey;
        this.appSecret = appSecret;
        this.session   = session;
    }

    @Override
    public void qrCodeStaticBind(QrCodeActivateRequest request, IRequestCallback<Object> callback) {
        Map<String, Object> extraInfo = request.getExtraInfo();
        // All three keys must be present; if any is missing, the call fails with 101602 before any
        // signing or network work.
        if (extraInfo.containsKey("product_key") && extraInfo.containsKey("identifier") && extraInfo.containsKey("digest")) {
            sendStaticBindRequest(extraInfo, callback);
        } else {
            callback.onFail(new DCError(String.valueOf(101602), "clientId, code or userId not exist"), null);
        }
    }

    private void sendStaticBindRequest(Map<String, Object> argumentMap, IRequestCallback<Object> callback) {
        // A null map returns without invoking the callback at all.
        if (argumentMap == null) {
            return;
        }

        // The same timestamp string goes into both the signature and the form body; the signature
        // is computed over the posted values, so the two must match exactly.
        String timestamp = currentTimestamp();
        String sign = null;
        try {
            sign = signTopParams(argumentMap, timestamp);
        } catch (IOException e) {
            callback.onFail(new DCError(String.valueOf(101604), "params sign exception"), null);
            e.printStackTrace();
            return;
        }

        // Every field here except sign must also appear, with the same value, in signTopParams;
        // adding or changing a parameter in only one of the two places breaks the signature.
        FormBody body = new FormBody.Builder()
                .add("product_key", (String) argumentMap.get("product_key"))
                .add("digest", (String) argumentMap.get("digest"))
                .add("identifier", (String) argumentMap.get("identifier"))
                .add("session", session)
                .add("method", "alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind")
                .add("app_key", appKey)
                .add("format", "json")
                .add("timestamp", timestamp)
                .add("v", "2.0")
                .add("sign_method", "md5")
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url(apiUrl)
                .post(body)
                .build();
        // A fresh OkHttpClient is created for each request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures such as a timeout or refused connection are reported as 101606
                // with the exception message, on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(new DCError(String.valueOf(101606), e.getMessage()), null);
                    }
                });
                LogUtils.e(logTag, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Protocol protocol = response.protocol();
                int code = response.code();
                String message = response.message();
                // string() consumes the whole body once; all later logging and parsing work from
                // this copy.
                final String bodyString = response.body().string();
                LogUtils.d(logTag, protocol + " " + code + " " + message);
                LogUtils.d(logTag, "onResponse: " + bodyString);
                // HTTP 200 alone does not mean success: the JSON then holds either the
                // API-specific response object or error_response.
                if (code == 200) {
                    JSONObject bod = JSONObject.parseObject(bodyString);
                    final QrCodeStaticBindResponse res= QrCodeStaticBindResponse.builder().build();
                    JSONObject bindBody = bod.getJSONObject("alibaba_ailabs_tmallgenie_auth_device_qrcode_staticbind_response");
                    // For error_response, its code and msg become the failure code and message
                    // passed to onFail along with the partly filled response.
                    if (bindBody == null) {
                        bindBody = bod.getJSONObject("error_response");
                        res.setCode(bindBody.getInteger("code"));
                        res.setMessage(bindBody.getString("msg"));

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(new DCError(String.valueOf(res.getCode()), res.getMessage()), res);
                            }
                        });
                    } else {
                        // A success carries a nested result whose own code and message are copied,
                        // and a further nested result may supply device_id; this code is not
                        // checked, so onSuccess receives whatever value the server put there.
                        JSONObject result = bindBody.getJSONObject("result");
                        res.setCode(result.getInteger("code"));
                        res.setMessage(result.getString("message"));

                        JSONObject data = result.getJSONObject("result");
                        if (data != null) {
                            res.setDevice_id(data.getString("device_id"));
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(res);
                            }
                        });
                    }
                } else {
                    // Any other HTTP status, e.g. 500, fails with 101608 and the HTTP reason
                    // phrase, passing the raw Response as the second argument.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(new DCError(String.valueOf(101608), response.message()), response);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the map the signature covers: the three device values from the caller plus the fixed
     * system parameters, without sign itself; EncryptUtils produces the MD5 signature using
     * appSecret.
     */
    private String signTopParams(Map<String, Object> params, String timestamp) throws IOException {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_key", (String) params.get("product_key"));
        paramsMap.put("digest", (String) params.get("digest"));
        paramsMap.put("identifier", (String) params.get("identifier"));

        paramsMap.put("session", session);
        paramsMap.put("method", "alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind");
        paramsMap.put("app_key", appKey);
        paramsMap.put("format", "json");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("v", "2.0");
        paramsMap.put("sign_method", "md5");

        return EncryptUtils.signTopRequest(paramsMap, appSecret, "md5");
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone, so
     * 14:05:09 in the afternoon yields a string ending in "14:05:09"; a new SimpleDateFormat per
     * call means no formatter is shared between threads.
     */
    private String currentTimestamp() {
        Long timestampLong = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timestampLong));
    }
}
