/*
 * Manages the link between users and vehicles: binding, unbinding, checking ownership, listing the
 * accounts on a vehicle and removing a sub-account. Each method reads the token from preferences,
 * sends it to the same gateway host, runs on a new thread and calls back on the main thread.
 * Replies map the same way: 8001 succeeds, 401 calls onAuthority, 405 and 406 call toLogout, and
 * any other code reports the server message. Transport failures become the localized timeout or
 * server error text. toBound, unBound and unBoundChildAccount post a JSON body built from a
 * HashMap; isOwner and getChildAccount pass the device id directly.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Account;
import com.lorvedor.scooter.bean.DeviceNo;
import com.lorvedor.scooter.bean.NewChoose;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.BoundModel;
import com.lorvedor.scooter.util.PrefUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class BoundModelImpl implements BoundModel {

    /**
     * 绑定车辆。扫描车主分享的二维码绑定时带上车主id和二维码里的时间戳（放在 Timestamp 头里，
     * 为空时不发送）；车主自己绑定时带上电池信息。为空的字段不写入请求
     */
    @Override
    public void toBound(final Context context, String deviceNo, String province, String city, String ownerId, String timeStamp, String batteryCapacity, String batteryVoltage, String batteryType, final OnObjectHttpCallBack<DeviceNo> callBack) {
        // A new Gson with default settings, so map entries whose value is null are left out of the
        // JSON, while an empty string is still sent as "".
        Gson gson = new Gson();
        // A HashMap keeps no insertion order, so the order of keys in the JSON is not the order of
        // the put calls.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        params.put("province", province);
        params.put("city", city);
        params.put("ownerId", ownerId);
        params.put("batteryCapacity", batteryCapacity);
        params.put("batteryVoltage", batteryVoltage);
        params.put("batteryType", batteryType);
        // Example: deviceNo "A1" with every other argument null becomes {"deviceNo":"A1"}.
        String json = gson.toJson(params);
        // The full request body, including owner and battery fields, is logged at error level.
        Log.e("request", json);
        // The content type names UTF-8 explicitly so non-ASCII province and city names are sent in
        // that encoding.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The token is read fresh from preferences on each call, empty when none is stored.
        RetrofitUtils.newInstance("https://gateway.server.example:9051/").create(APIService.class)
                .toBound(timeStamp, PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<DeviceNo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<DeviceNo> result) {
                        Log.e("result", result.toString());
                        // On success the DeviceNo data is passed on as received and may be null if
                        // the server sent none.
                        if ("8001".equals(result.getCode()))
                            callBack.onSuccessful(result.getData());
                        else if ("401".equals(result.getCode()))
                            callBack.onAuthority();
                        else if ("406".equals(result.getCode()))
                            callBack.toLogout();
                        else if ("405".equals(result.getCode()))
                            callBack.toLogout();
                        else
                            callBack.onFailed(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The HTTP status is only logged; every status maps to the same server
                        // error text.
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

    /**
     * 解绑车辆，成功后返回服务器新选中的车辆
     */
    @Override
    public void unBound(final Context context, String deviceNo, final OnObjectHttpCallBack<NewChoose> callBack) {
        // The body carries only deviceNo; with a null device number Gson leaves that key out and
        // the body becomes {}.
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        // Same UTF-8 JSON content type as toBound.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(params));
        RetrofitUtils.newInstance("https://gateway.server.example:9051/").create(APIService.class)
                .unBound(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<NewChoose>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<NewChoose> result) {
                        Log.e("result", result.toString());
                        // This method does not touch App.userResult; the callback receives the
                        // NewChoose data as received.
                        if ("8001".equals(result.getCode()))
                            callBack.onSuccessful(result.getData());
                        else if ("401".equals(result.getCode()))
                            callBack.onAuthority();
                        else if ("406".equals(result.getCode()))
                            callBack.toLogout();
                        else if ("405".equals(result.getCode()))
                            callBack.toLogout();
                        else
                            callBack.onFailed(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as toBound: HTTP status logged, timeouts and connect
                        // failures share the timeout text.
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

    /**
     * 判断自己是否为该车的车主，返回 1 为车主
     */
    @Override
    public void isOwner(final Context context, String deviceId, final OnObjectHttpCallBack<Integer> callBack) {
        // The device id is handed to the API method as a plain argument, with no JSON body.
        RetrofitUtils.newInstance("https://gateway.server.example:9051/").create(APIService.class)
                .isOwner(PrefUtil.getString(context, "token", ""), deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Integer> result) {
                        Log.e("result", result.toString());
                        // The data is a boxed Integer and is null when the server omits it, so
                        // unboxing it without a check would throw.
                        if ("8001".equals(result.getCode()))
                            callBack.onSuccessful(result.getData());
                        else if ("401".equals(result.getCode()))
                            callBack.onAuthority();
                        else if ("406".equals(result.getCode()))
                            callBack.toLogout();
                        else if ("405".equals(result.getCode()))
                            callBack.toLogout();
                        else
                            callBack.onFailed(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as the other methods in this class.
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

    /**
     * 获取车辆的车主和子账号
     */
    @Override
    public void getChildAccount(final Context context, String deviceId, final OnObjectHttpCallBack<Account> callBack) {
        // Like isOwner, the device id goes straight to the API method together with the token.
        RetrofitUtils.newInstance("https://gateway.server.example:9051/").create(APIService.class)
                .getChildAccount(PrefUtil.getString(context, "token", ""), deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Account>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Account> result) {
                        Log.e("result", result.toString());
                        // On success the Account data is passed on unchanged, possibly null.
                        if ("8001".equals(result.getCode()))
                            callBack.onSuccessful(result.getData());
                        else if ("401".equals(result.getCode()))
                            callBack.onAuthority();
                        else if ("406".equals(result.getCode()))
                            callBack.toLogout();
                        else if ("405".equals(result.getCode()))
                            callBack.toLogout();
                        else
                            callBack.onFailed(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any HTTP status leads to the server error text; connect and socket
                        // timeouts lead to the timeout text.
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

    /**
     * 车主解绑子账号，accountId 为子账号的用户id
     */
    @Override
    public void unBoundChildAccount(final Context context, String deviceId, int accountId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        // The device id is sent under the key deviceNo, the same key unBound uses.
        params.put("deviceNo", deviceId);
        // accountId is an int, so Gson writes it as a JSON number: 42 becomes "userId":42, while
        // deviceNo stays a string.
        params.put("userId", accountId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(params));
        RetrofitUtils.newInstance("https://gateway.server.example:9051/").create(APIService.class)
                .unBoundChildAccount(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean result) {
                        Log.e("result", result.toString());
                        // On success the whole envelope, not its data, goes to the callback,
                        // matching the BaseObjectBean callback type.
                        if ("8001".equals(result.getCode()))
                            callBack.onSuccessful(result);
                        else if ("401".equals(result.getCode()))
                            callBack.onAuthority();
                        else if ("406".equals(result.getCode()))
                            callBack.toLogout();
                        else if ("405".equals(result.getCode()))
                            callBack.toLogout();
                        else
                            callBack.onFailed(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as the rest of the class; the HTTP status is only
                        // logged.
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
