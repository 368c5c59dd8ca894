/*
 * Updates a single user-profile field on the gateway and broadcasts the new value over EventBus.
 * toEditUser maps editType to one JSON key, sends it with the stored token on a new thread and
 * handles the reply on the Android main thread. A successful reply posts an EditUserEvent instead
 * of calling the callback's success method. Authority, logout and failure cases still go to the
 * OnObjectHttpCallBack.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.event.EditUserEvent;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.EditUserModel;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class EditUserModelImpl implements EditUserModel {

    @Override
    public void toEditUser(final Context context, final int editType, final String editContent, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        // Each request carries exactly one field: 0 is "logo", 1 "realName", 2 "idCard", 3 "sex"
        // and 4 "birth". Any other editType leaves the map empty, so Gson sends the body "{}".
        switch (editType) {
            case 0:
                params.put("logo", editContent);
                break;
            case 1:
                params.put("realName", editContent);
                break;
            case 2:
                params.put("idCard", editContent);
                break;
            case 3:
                params.put("sex", editContent);
                break;
            case 4:
                params.put("birth", editContent);
                break;
        }
        String jsonObject = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // The token is the "token" preference or "". The request is subscribed immediately, and
        // its result is observed on the main thread.
        RetrofitUtils.newInstance("https://gateway.scooter.example:9051/").create(APIService.class)
                .toEditUser(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean t) {
                        Log.e("result", t.toString());
                        // On "8001", callBack.onSuccessful is never called. Any screen waiting for
                        // the edit must subscribe to EditUserEvent, whose eventType repeats
                        // editType (for example 1 for realName) and whose data repeats the
                        // submitted text. editType and editContent are final so this inner class
                        // can read them.
                        if ("8001".equals(t.getCode())) {
                            EditUserEvent event = new EditUserEvent();
                            event.eventType = editType;
                            event.data = editContent;
                            EventBus.getDefault().post(event);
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
                        // HTTP errors log their status and report a server error. Connection and
                        // socket-timeout errors report the timeout string, and anything else
                        // reports a server error.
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
