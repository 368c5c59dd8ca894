/*
 * Requests a verification code for a phone number and signs the request with a two-step MD5 over
 * the phone, a timestamp and a fixed salt. The timestamp is taken once and used both as a request
 * argument and inside the signature, so the two always agree. No token is sent. The reply goes
 * through the same code checks and error mapping as the other requests.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.VerifyCodeModel;
import com.lorvedor.scooter.util.DateUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.HttpException;

public class VerifyCodeModelImpl implements VerifyCodeModel {
    @Override
    public void getVerifyCode(final Context context, String phone, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Final and read only once. A second DateUtil.getCurrentStamp() call between signing and
        // sending could return a different value, and the sign would then no longer match the
        // timestamp sent.
        final long timestamp=DateUtil.getCurrentStamp();
        Log.e("result",timestamp+"");
        // For a given phone and timestamp getSign depends only on its inputs, so the value logged
        // here equals the one sent below.
        Log.e("result",getSign(phone,timestamp));
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // The argument order is timestamp, phone, sign. No token is included, unlike the settings
        // requests.
        apiService.getVerifyCode(timestamp,phone,getSign(phone,timestamp))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e("result", value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Success passes the whole reply, because this request declares no
                            // data type.
                            callBack.onSuccessful(value);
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
                        // Failures map to server_error or connect_timeout, as in the other
                        // requests.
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

    // Upper-case MD5 of (upper-case MD5 of phone + timestamp) followed by the signing salt
    private String getSign(String phone, long timestamp) {
        // Worked example: phone "555" and timestamp 42 give the input "55542". Its 32-character
        // MD5 hex is upper-cased before the next step.
        String cellphone=DigestUtils.md5Hex(phone+timestamp).toUpperCase();
        // The salt is appended after the upper-case hex from the first step, and the second digest
        // is upper-cased as well. The sign is therefore 32 characters drawn from 0-9 and A-F.
        String sign=DigestUtils.md5Hex(cellphone+"SIGN_SALT_PLACEHOLDER").toUpperCase();
        return sign;
    }
}
