/*
 * Reads and changes push-notification settings and registers a push client id with the server.
 * setPush serialises one key/value pair to JSON and posts it. getPushSettings fetches the current
 * PushSettings. Both authenticate with the stored token and report through an OnObjectHttpCallBack
 * using a shared code and exception mapping. setClientId is fire-and-forget: it only logs what
 * comes back. Every request runs on a new background thread and its results are observed on the
 * Android main thread.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.PushSettings;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.PushModel;
import com.lorvedor.scooter.util.PrefUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * Holds no fields. Each call reads the token from PrefUtil afresh, so a token saved after login is
 * picked up without recreating this object.
 */
public class PushModelImpl implements PushModel {

    /**
     * Changes a single setting per call, so updating several settings needs one request each. The
     * callback receives the whole response bean rather than a data payload.
     */
    @Override
    public void setPush(final Context context, String key, int value, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Gson turns the one-entry map into a single-key JSON object. For example, key "k" with
        // value 0 becomes {"k":0}, and the key is sent exactly as given.
        Gson gson = new Gson();
        HashMap<String, Integer> params = new HashMap<>();
        params.put(key, value);
        String push = gson.toJson(params);
        // Logs the outgoing JSON before sending.
        Log.e("request", push);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), push);
        // The token read from preferences is sent with the call. subscribeOn(newThread) moves the
        // work off the caller's thread, and observeOn(mainThread) runs the Observer methods on the
        // UI thread.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class).setPush(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        // The Observer is typed with the raw BaseObjectBean, so on "8001" the bean
                        // itself is passed on, not getData(). Other codes follow the shared
                        // mapping: "401" calls onAuthority, "405" and "406" call toLogout, and
                        // anything else calls onFailed with the message.
                        if ("8001".equals(baseObjectBean.getCode())) {
                            callBack.onSuccessful(baseObjectBean);
                        } else if ("401".equals(baseObjectBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseObjectBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseObjectBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseObjectBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network-level failures are reduced to one of two localized strings:
                        // connect_timeout for connection and socket-timeout errors, and
                        // server_error otherwise.
                        if (e instanceof HttpException) {
                            Log.e("result", "" + ((HttpException) e).code());
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only the token, with no body or device id, and passes getData() as PushSettings on
     * success.
     */
    @Override
    public void getPushSettings(final Context context, final OnObjectHttpCallBack<PushSettings> callBack) {
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class).getPushSettings(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<PushSettings>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<PushSettings> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        // Same code mapping as setPush, except that only the data payload reaches
                        // onSuccessful.
                        if ("8001".equals(baseObjectBean.getCode())) {
                            callBack.onSuccessful(baseObjectBean.getData());
                        } else if ("401".equals(baseObjectBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseObjectBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseObjectBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseObjectBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            Log.e("result", "" + ((HttpException) e).code());
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends cid and platform together with the token. It takes no callback, so callers get no
     * signal of success or failure.
     */
    @Override
    public void setClientId(Context context, String cid, String platform) {
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .setClientId(PrefUtil.getString(context, "token", ""), cid, platform)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        // The response is only logged, whatever code it carries.
                        Log.e("GTIntentService", baseObjectBean.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are printed and otherwise dropped, and nothing is retried.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
