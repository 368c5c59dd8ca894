/*
 * Sends user feedback and loads the user's past feedback records from the gateway, both through
 * OnObjectHttpCallBack. The two methods share the same pattern. Each builds a JSON body, sends it
 * with the token stored under "token", subscribes on a new thread and observes on the Android main
 * thread. It then maps the response code or exception to a callback method. toFeedback builds its
 * body with org.json, while getFeedbackRecords uses Gson over a map.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Feedback;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.FeedbackModel;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class FeedbackModelImpl implements FeedbackModel {

    @Override
    public void toFeedback(final Context context, int type, String content, String img, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Feedback is assembled with org.json rather than Gson. type goes in as a number, and
        // content and img go in as given.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("content", content);
            jsonObject.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject.toString() is the serialized body, for example
        // {"type":1,"content":"...","img":"..."}, with key order not guaranteed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtils.newInstance("https://gateway.scooter.example:9051/").create(APIService.class)
                .toFeedback(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean t) {
                        Log.e("result", t.toString());
                        // "8001" hands the whole bean to onSuccessful, "401" calls onAuthority,
                        // and "406" or "405" calls toLogout. Any other code, including null, sends
                        // msg to onFailed.
                        if ("8001".equals(t.getCode())) {
                            callBack.onSuccessful(t);
                        } else if ("401".equals(t.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(t.getCode())) {
                            callBack.toLogout();
                        }else if ("405".equals(t.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HttpException logs its HTTP status and reports a server error.
                        // ConnectException and SocketTimeoutException report the timeout string,
                        // and anything else reports a server error.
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
     * Requests one page of the user's feedback history, with page and pageSize passed through
     * unchanged. The caller chooses the numbering and size, for example page 2 with pageSize 10.
     */
    @Override
    public void getFeedbackRecords(final Context context, int page, int pageSize, final OnObjectHttpCallBack<Feedback> callBack) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        String jsonObject = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // Same token lookup and threading as toFeedback, but the response is typed as a bean whose
        // data is a Feedback.
        RetrofitUtils.newInstance("https://gateway.scooter.example:9051/").create(APIService.class)
                .getFeedbackRecords(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Feedback>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Feedback> t) {
                        Log.e("result", t.toString());
                        // On "8001" only the unwrapped data is delivered, not the whole bean.
                        // Other codes follow the same routing: "401" goes to onAuthority, "406" or
                        // "405" to toLogout, and anything else to onFailed with msg.
                        if ("8001".equals(t.getCode())) {
                            callBack.onSuccessful(t.getData());
                        } else if ("401".equals(t.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(t.getCode())) {
                            callBack.toLogout();
                        }else if ("405".equals(t.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport errors map the same way as in toFeedback: server-error text
                        // for HTTP and unknown errors, timeout text for connection failures and
                        // socket timeouts.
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
