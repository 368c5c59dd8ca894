/*
 * Wraps one OtherRequest. buildCall creates a fresh OkHttp Request and Call from it, and execute
 * does that and then hands this object to OkHttpUtils.execute, which enqueues getCall. getCall and
 * getRequest return null until buildCall has run.
 */
package com.lorvedor.scooter.okhttp.request;

import com.lorvedor.scooter.okhttp.OkHttpUtils;
import com.lorvedor.scooter.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 一次可执行的请求：由 OtherRequest 生成 okhttp 的 Request/Call，execute 异步执行
 */
public class RequestCall {
    private final OtherRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OtherRequest request) {
        this.okHttpRequest = request;
    }

    public Call buildCall() {
        // An OkHttp Call can run only once, so every build makes a new one and replaces the
        // previous reference; cancel reaches only the latest Call.
        request = okHttpRequest.generateRequest();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    public void execute(Callback callback) {
        buildCall();
        // OkHttpUtils.execute reads getCall, so buildCall must run before this line.
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OtherRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public void cancel() {
        // Before execute, call is null and cancel does nothing; after it, the callback gets
        // onError, either from OkHttp's onFailure or from the isCanceled check.
        if (call != null) {
            call.cancel();
        }
    }
}
