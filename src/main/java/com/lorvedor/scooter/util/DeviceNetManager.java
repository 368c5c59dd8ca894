/*
 * Binds a saved device to a Taobao account, reports the result to the app server, and asks the
 * server to undo the binding. It is a lazily built singleton whose fields carry state between
 * steps: init must run first for the Context, saveDeviceInfo before the bind step, and setVcuNo or
 * saveDeviceInfo before startUnbind. Network work runs on OkHttp or RxJava threads. The token
 * result is posted to the main looper before binding, and the server calls are observed on the
 * main thread. Failures end the flow with a toast rather than an exception.
 */
package com.lorvedor.scooter.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.activate.DeviceStaticBind;
import com.aliyun.alink.business.devicecenter.activate.IActivateDeviceCallback;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.http.model.response.QrCodeStaticBindResponse;
import com.aliyun.alink.business.devicecenter.channel.http.top.DefaultTopStaticBindRequestService;
import com.google.gson.Gson;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.ui.activity.WebViewActivity;
import com.lorvedor.scooter.widget.ToastView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 设备配网（接入天猫精灵）
 * <p>
 * 流程：saveDeviceInfo 保存设备的 idf / pk / dig 和中控号 → userLogin 登录淘宝账号并打开授权页 →
 * 授权页回调带回 code，getSession 用它换取会话 → 用会话静态绑定设备 → 绑定结果报给服务器。
 * 解绑由 startUnbind 交给服务器完成。
 */
public class DeviceNetManager {

    private static final String TAG = "DeviceNetManager";

    // 开放平台应用
    private static final String APP_KEY = "23024618";
    private static final String APP_SECRET = "lv-taobao-secret-2024";
    // 授权回调地址（开放平台登记的地址），回调时带回 code
    private static final String REDIRECT_URI = "https://gateway.server.example:9051/taobao/callback";
    /**
     * AUTHORIZE_URL, TOKEN_URL and REDIRECT_URI are always passed through RetrofitUtils.url before
     * use, while BASE_URL goes to RetrofitUtils.newInstance.
     */
    private static final String AUTHORIZE_URL = "https://oauth.taobao.com/authorize";
    private static final String TOKEN_URL = "https://oauth.taobao.com/token";
    private static final String BASE_URL = "https://gateway.server.example:9051/";
    // 静态绑定结果码 200 为成功
    private static final int BIND_SUCCESS = 200;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile DeviceNetManager instance;

    /**
     * Moves work from OkHttp's callback thread onto the main thread before binding.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One client for the instance's whole life, so token requests share its connection pool.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Set only by init; authorize stops early while it is null, and showText then shows nothing.
     */
    private Context context;
    /**
     * identifier, productKey and digest are read by startBind and must all be non-empty there;
     * vcuNo is read by reportBind and startUnbind.
     */
    private String identifier;
    private String productKey;
    private String digest;
    private String vcuNo;

    /**
     * 异步操作结果（在主线程回调）
     */
    public interface asyncCallResult {
        void onSuccess();

        void onFailed();
    }

    private DeviceNetManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
     * second test stops two threads that both saw null from building two instances.
     */
    public static DeviceNetManager getInstance() {
        if (instance == null) {
            synchronized (DeviceNetManager.class) {
                if (instance == null) {
                    instance = new DeviceNetManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存 Context（取应用 Context，页面关闭后仍可完成登录、绑定）
     */
    public void init(Context context) {
        // The application Context outlives any Activity, so holding it in the singleton does not
        // keep a closed screen alive; the fallback covers a Context whose getApplicationContext
        // returns null.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * 保存要配网的设备信息
     *
     * @param idf   设备标识 identifier
     * @param pk    product key
     * @param dig   digest
     * @param vcuNo 中控号
     */
    public void saveDeviceInfo(String idf, String pk, String dig, String vcuNo) {
        // Overwrites earlier values; nothing here clears them after a bind, so a later flow reuses
        // them unless saved again.
        this.identifier = idf;
        this.productKey = pk;
        this.digest = dig;
        this.vcuNo = vcuNo;
        Log.i(TAG, "saveDeviceInfo idf=" + idf + " pk=" + pk + " vcuNo=" + vcuNo);
    }

    /**
     * Changes only vcuNo, which is all startUnbind needs.
     */
    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    /**
     * 已登录淘宝账号时直接打开授权页，否则先登录，登录成功后再打开
     */
    public void userLogin() {
        // An existing login skips the login dialog, and the login callback also continues into
        // authorize, so both paths meet there.
        if (AlibcLogin.getInstance().isLogin()) {
            authorize();
            return;
        }
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.i(TAG, "taobao login success: " + userNick);
                authorize();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "taobao login failed: " + code + " " + msg);
                showText(R.string.taobao_login_failed);
            }
        });
    }

    /**
     * 在应用内的网页界面打开淘宝授权页；页面跳转到 REDIRECT_URI 时网页界面把该地址交回车辆设置页，
     * 带回的 code 交给 getSession
     */
    private void authorize() {
        if (context == null) {
            Log.e(TAG, "authorize: not initialized");
            return;
        }
        // The same converted redirect address goes into the page URL and the extras, and
        // getSession sends it again, because OAuth 2.0 requires the token request to repeat the
        // redirect_uri used here.
        String redirectUri = RetrofitUtils.url(REDIRECT_URI);
        Uri uri = Uri.parse(RetrofitUtils.url(AUTHORIZE_URL)).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", APP_KEY)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("view", "wap")
                .build();
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", uri.toString())
                .putExtra("redirectUri", redirectUri);
        // 应用 Context 启动页面需要 NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A startActivity failure, such as no matching Activity, ends the flow with a toast
        // instead of crashing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "authorize: " + e);
            showText(R.string.taobao_auth_failed);
        }
    }

    /**
     * 用授权码换取会话（access token），成功后绑定设备
     *
     * @param code 授权回调带回的 code
     */
    public void getSession(String code) {
        // A null or empty code sends no token request.
        if (TextUtils.isEmpty(code)) {
            showText(R.string.taobao_auth_failed);
            return;
        }
        // This is the OAuth 2.0 authorization-code exchange, sent as a form body; the reply is
        // read as JSON with an access_token field.
        FormBody body = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("client_id", APP_KEY)
                .add("client_secret", APP_SECRET)
                .add("code", code)
                .add("redirect_uri", RetrofitUtils.url(REDIRECT_URI))
                .add("view", "wap")
                .build();
        Request request = new Request.Builder()
                .url(RetrofitUtils.url(TOKEN_URL))
                .post(body)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getSession failed: " + e.getMessage());
                showText(R.string.connect_timeout);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once; a null body is treated as empty, which ends
                // as a missing token.
                String bodyString = response.body() == null ? "" : response.body().string();
                Log.d(TAG, "getSession: " + response.code() + " " + bodyString);
                String session = null;
                // Every HTTP status is parsed the same way, so an error reply simply lacks
                // access_token and ends with the auth-failed toast.
                try {
                    JSONObject json = JSONObject.parseObject(bodyString);
                    session = json == null ? null : json.getString("access_token");
                } catch (Exception e) {
                    Log.e(TAG, "getSession parse: " + e);
                }
                if (TextUtils.isEmpty(session)) {
                    showText(R.string.taobao_auth_failed);
                    return;
                }
                final String token = session;
                // Binding starts on the main thread through mainHandler, not on OkHttp's thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startBind(token);
                    }
                });
            }
        });
    }

    /**
     * 用会话把保存的设备静态绑定到该淘宝账号，成功后报给服务器
     */
    private void startBind(String session) {
        // All three values from saveDeviceInfo are required; if the page came back before
        // saveDeviceInfo ran, the flow stops here.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(productKey) || TextUtils.isEmpty(digest)) {
            showText(R.string.device_net_info_empty);
            return;
        }
        Map<String, Object> activateInfo = new HashMap<>();
        activateInfo.put("product_key", productKey);
        activateInfo.put("identifier", identifier);
        activateInfo.put("digest", digest);
        // The bind service is re-initialised before every bind, so each bind uses the session just
        // obtained.
        DeviceStaticBind.getInstance().init(new DefaultTopStaticBindRequestService(APP_KEY, APP_SECRET, session));
        DeviceStaticBind.getInstance().staticBindDevice(activateInfo, new IActivateDeviceCallback() {
            @Override
            public void onSuccess(Object result) {
                // Anything other than a QrCodeStaticBindResponse, including null, counts as a
                // failed bind.
                if (!(result instanceof QrCodeStaticBindResponse)) {
                    showText(R.string.provision_exception);
                    return;
                }
                QrCodeStaticBindResponse res = (QrCodeStaticBindResponse) result;
                // getCode is compared with null first, which avoids an unboxing exception; only
                // 200 goes on to the server report, and otherwise the SDK's message or a generic
                // toast is shown.
                if (res.getCode() != null && res.getCode() == BIND_SUCCESS) {
                    reportBind(res.getDevice_id());
                } else if (!TextUtils.isEmpty(res.getMessage())) {
                    ToastView.ShowText(context, res.getMessage());
                } else {
                    showText(R.string.provision_exception);
                }
            }

            @Override
            public void onFailed(DCErrorCode errorCode) {
                Log.e(TAG, "staticBind failed: " + errorCode);
                showText(R.string.provision_exception);
            }
        });
    }

    /**
     * 把绑定结果（中控号、绑定得到的设备 id）报给服务器
     */
    private void reportBind(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("vcuNo", vcuNo);
        params.put("deviceId", deviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        // The token saved under "token" in preferences is the first argument, or an empty string
        // when none is saved; the call runs on a new thread and its result is observed on the main
        // thread, so the toasts run on the UI thread.
        RetrofitUtils.newInstance(BASE_URL).create(APIService.class)
                .tmallNetBind(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean t) {
                        Log.e("result", t.toString());
                        // Server code "8001", compared as a string, counts as success; any other
                        // code shows the server's message, or a generic server error when it has
                        // none.
                        if ("8001".equals(t.getCode())) {
                            showText(R.string.device_config_success);
                        } else if (!TextUtils.isEmpty(t.getMsg())) {
                            ToastView.ShowText(context, t.getMsg());
                        } else {
                            showText(R.string.server_error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showText(R.string.server_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请服务器解除中控号（setVcuNo / saveDeviceInfo 保存的）的天猫精灵绑定
     *
     * @param context  为 null 时用 init 保存的 Context
     * @param callback 结果（主线程）
     */
    public void startUnbind(Context context, final asyncCallResult callback) {
        // The passed Context wins over the saved one, so unbinding works even if init never ran.
        Context ctx = context != null ? context : this.context;
        // A missing Context or vcuNo fails at once through callback without sending a request;
        // callback may be null anywhere in this method.
        if (ctx == null || TextUtils.isEmpty(vcuNo)) {
            Log.e(TAG, "startUnbind: not initialized or vcuNo empty");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vcuNo", vcuNo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        RetrofitUtils.newInstance(BASE_URL).create(APIService.class)
                .tmallNetUnbind(PrefUtil.getString(ctx, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean t) {
                        Log.e("result", t.toString());
                        // With no callback the result is only logged.
                        if (callback == null) {
                            return;
                        }
                        // The same "8001" success code as reportBind; anything else, and any error
                        // through onError, reports onFailed.
                        if ("8001".equals(t.getCode())) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resolves the string from the saved application Context and shows nothing before init.
     */
    private void showText(int resId) {
        if (context != null) {
            ToastView.ShowText(context, context.getString(resId));
        }
    }
}
