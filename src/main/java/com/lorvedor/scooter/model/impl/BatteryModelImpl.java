/*
 * Fetches battery information for the vehicle currently chosen on the global user object and hands
 * the reply's data to the callback as raw JSON text. The endpoint returns a bare response body.
 * onNext reads it to a string, parses the envelope with Gson, keeping data as a JsonElement, and
 * then applies the usual code mapping. The request runs on a new thread; parsing and every
 * callback run on the main thread.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.BatteryModel;
import com.lorvedor.scooter.util.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class BatteryModelImpl implements BatteryModel {

    /**
     * 电量信息接口返回原始的响应体，这里解析外层的 {code, msg, data}，
     * 成功时把 data 原样（JSON 文本）交给回调，data 为空时回调 null
     */
    @Override
    public void getBatteryInfo(final Context context, final OnObjectHttpCallBack<String> callBack) {
        // Uses a different host from the other models in this package.
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // App.userResult must be non-null here, or this line throws before any request is made;
        // the chosen device is read at call time.
        Observable<ResponseBody> observable = mAPIService.getBatteryInfo(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Declared outside the try so it stays in scope after the finally; the
                        // catch returns early, so it is always assigned when read below.
                        BaseObjectBean<JsonElement> baseBean;
                        try {
                            // string reads the whole body into memory and can only be called once,
                            // so the text is kept in json for both logging and parsing.
                            String json = responseBody.string();
                            Log.e("result", json);
                            // TypeToken keeps the generic argument at runtime, so Gson builds data
                            // as a JsonElement tree rather than guessing a type.
                            Type type = new TypeToken<BaseObjectBean<JsonElement>>() {
                            }.getType();
                            // Gson returns null for empty input, which is why a null envelope is
                            // handled below.
                            baseBean = new Gson().fromJson(json, type);
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                            return;
                        } finally {
                            // Runs on every path, including after the early return, so the body is
                            // always closed.
                            responseBody.close();
                        }
                        if (baseBean == null) {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if ("8001".equals(baseBean.getCode())) {
                            JsonElement data = baseBean.getData();
                            // Example: data {"level":80} is passed on as the text {"level":80}. A
                            // missing data or JSON null gives null, and a string value keeps its
                            // quotes.
                            callBack.onSuccessful(data == null || data.isJsonNull() ? null : data.toString());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as the typed calls: any HTTP status leads to server
                        // error, connect and socket timeouts lead to the timeout text.
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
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
}
