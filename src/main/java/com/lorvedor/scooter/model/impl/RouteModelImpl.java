/*
 * Loads route information: the track for one day, the track of one route, and the list of routes
 * recorded on a day. The two date-based calls post a JSON body of the chosen device and the date
 * string. The per-route call passes the route id directly. All three attach the stored token, run
 * on a new thread, and return lists through an OnArrayHttpCallback on the main thread. They share
 * the same code and exception mapping as the other models.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseArrayBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.RouteModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Has no fields, and all device context comes from App.userResult at call time.
 */
public class RouteModelImpl implements RouteModel {


    /**
     * Returns the day's track as a list of strings. riderDate is sent unchanged as gmtDate, so it
     * must already be in whatever format the server expects.
     */
    @Override
    public void getDayRouteDetail(final Context context, String riderDate, final OnArrayHttpCallback<String> callBack) {
        // Builds {deviceNo, gmtDate}. If a put throws, the trace is printed and the request is
        // still sent with the keys added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceNo", App.userResult.getChoose());
            jsonObject.put("gmtDate", riderDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // The token comes from preferences. Work runs on a new thread, and results are delivered
        // on the UI thread.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getDayRouteDetail(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<String> stringBaseArrayBean) {
                        Log.e("result", stringBaseArrayBean.toString());
                        // On "8001" the array payload goes to onSuccessful. "401" calls
                        // onAuthority, "405" and "406" call toLogout, and other codes call
                        // onFailed with the message.
                        if ("8001".equals(stringBaseArrayBean.getCode())) {
                            callBack.onSuccessful(stringBaseArrayBean.getData());
                        } else if ("401".equals(stringBaseArrayBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(stringBaseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(stringBaseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(stringBaseArrayBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Connection and timeout errors give connect_timeout, and HTTP error
                        // statuses and anything else give server_error.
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
     * Fetches one route's track as a list of strings, keyed only by routeId and the token, with no
     * device id or date.
     */
    @Override
    public void getRouteDetail(final Context context, int routeId, final OnArrayHttpCallback<String> callBack) {
        // routeId is passed as a call argument rather than a JSON body.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getRouteDetail(PrefUtil.getString(context, "token", ""), routeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<String> stringBaseArrayBean) {
                        Log.e("result", stringBaseArrayBean.toString());
                        // Shares the dispatch used by getDayRouteDetail, so callers of both handle
                        // the same set of outcomes.
                        if ("8001".equals(stringBaseArrayBean.getCode())) {
                            callBack.onSuccessful(stringBaseArrayBean.getData());
                        } else if ("401".equals(stringBaseArrayBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(stringBaseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(stringBaseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(stringBaseArrayBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same exception mapping as the other two route calls.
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
     * Lists the routes recorded on a date as Route objects. The body is identical to
     * getDayRouteDetail's, and only the endpoint and element type differ.
     */
    @Override
    public void getRouteRecord(final Context context, String riderDate, final OnArrayHttpCallback<Route> callBack) {
        // riderDate again becomes gmtDate, alongside the currently chosen deviceNo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceNo", App.userResult.getChoose());
            jsonObject.put("gmtDate", riderDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // Posts to getRouteRecord with the token, using the same threading as the other calls.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getRouteRecord(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<Route>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<Route> baseArrayBean) {
                        Log.e("result", baseArrayBean.toString());
                        // On "8001" the list of Route objects reaches onSuccessful. Every other
                        // code maps the same way as in the sibling methods.
                        if ("8001".equals(baseArrayBean.getCode())) {
                            callBack.onSuccessful(baseArrayBean.getData());
                        } else if ("401".equals(baseArrayBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseArrayBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport failures end in onFailed with one of two localized messages,
                        // and the HTTP status is only logged.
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
}
