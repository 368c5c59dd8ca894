/*
 * Sends the two payment-order requests, one for each payment channel, and hands the parsed result
 * back through an OnObjectHttpCallBack. Each method builds a JSON body from the currently chosen
 * device, fixed pay-type and channel values, and the caller's id. It posts the body through
 * APIService with the stored token, running the call on a new background thread and delivering
 * results on the Android main thread. Response codes and transport errors are then turned into
 * exactly one callback invocation per outcome. The class keeps no state of its own. It reads the
 * device from App.userResult and the token from PrefUtil on every call.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.AlipayResult;
import com.lorvedor.scooter.bean.WechatResult;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.PayModel;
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
 * Stateless, so one instance can serve any number of overlapping payment requests, each with its
 * own Observer and callback.
 */
public class PayModelImpl implements PayModel {

    /**
     * Requests an order for the "ALIPAYAPP" channel with payType 1. The result is delivered
     * asynchronously, so the method returns before the callback runs. App.userResult must already
     * be set, because getChoose() is read before any request goes out.
     */
    @Override
    public void alipay(final Context context, int id, final OnObjectHttpCallBack<AlipayResult> callBack) {
        // Body fields: deviceNo from the chosen device, the fixed payType and payChannel, and id
        // sent as intelligentServingId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceNo", App.userResult.getChoose());
            jsonObject.put("payType", 1);
            jsonObject.put("payChannel", "ALIPAYAPP");
            jsonObject.put("intelligentServingId", id);
        } catch (JSONException e) {
            // If a put fails, the stack trace is only printed and the request is still sent with
            // whatever keys were added before it.
            e.printStackTrace();
        }
        // The body is sent as JSON text with an explicit UTF-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // The token from preferences goes with the request. subscribeOn(newThread) keeps the
        // network work off the caller's thread, and observeOn(mainThread) makes every callback
        // below run on the UI thread, so callers may update views directly.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class).alipay(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<AlipayResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<AlipayResult> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        // Code dispatch: "8001" passes only getData() to onSuccessful, "401" calls
                        // onAuthority, and both "406" and "405" call toLogout. Any other code,
                        // including a null one, goes to onFailed with the server's message.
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
                        // Transport failures never reach onNext. HTTP error statuses and anything
                        // unrecognised produce the server_error text, while ConnectException and
                        // SocketTimeoutException both produce connect_timeout. Only the HTTP
                        // status is logged.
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
     * Same flow as alipay, but it sends payType 3 with payChannel "APP" and parses the data as a
     * WechatResult.
     */
    @Override
    public void wxpay(final Context context, int id, final OnObjectHttpCallBack<WechatResult> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceNo", App.userResult.getChoose());
            jsonObject.put("payType", 3);
            jsonObject.put("payChannel", "APP");
            jsonObject.put("intelligentServingId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // Uses the same threading and token handling as alipay, but calls the wxpay endpoint.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class).wxpay(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<WechatResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<WechatResult> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        // The code-to-callback mapping is identical to alipay, so a change to one
                        // should usually be mirrored in the other.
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
                        // The exception mapping is identical to alipay's: connection and timeout
                        // errors give connect_timeout, and everything else gives server_error.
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
