/*
 * Registers a user by sending the phone, the verification code and a hashed password as a JSON
 * body, then routes the reply to the caller on the main thread. Unlike the settings requests, no
 * token is sent. The password is reduced to the upper-case hex MD5 of pwd before the body is
 * built, so the plain text never goes into it. On success the User from the reply's data is passed
 * on. Codes 401, 405 and 406 and network failures are handled as in the other requests.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.SignUpModel;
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

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.HttpException;

public class SignUpModelImpl implements SignUpModel {
    @Override
    public void toSignUp(final Context context, String phone, String code, String pwd, final OnObjectHttpCallBack<User> callBack) {
        Gson gson = new Gson();
        // Gson turns the raw HashMap into a flat JSON object with the keys phone, code and
        // password. The key order in the output follows the HashMap's iteration order, not the
        // order of the put calls.
        HashMap params = new HashMap();
        params.put("phone", phone);
        params.put("code", code);
        // md5Hex gives 32 lower-case hex characters, and toUpperCase turns the letters into A-F.
        // The sent value is therefore 32 characters drawn from 0-9 and A-F.
        params.put("password", DigestUtils.md5Hex(pwd).toUpperCase());
        String str = gson.toJson(params);
        // OkHttp encodes the string with the charset named in this media type, so the UTF-8 in the
        // header matches the bytes sent.
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("application/json;charset=UTF-8"), str);
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // No token argument is passed here, unlike the settings and upload requests.
        apiService.toSignUp(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> value) {
                        Log.e("result", value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Success passes getData(), the User, and not the wrapper.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(value.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network failures map to the same two localized messages used by the
                        // other requests.
                        if (e instanceof HttpException) {     //HTTP错误
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {//连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {//连接超时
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
