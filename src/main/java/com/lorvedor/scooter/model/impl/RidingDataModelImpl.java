/*
 * Fetches one page of riding data for the currently chosen device and returns it as RidingData
 * through an OnObjectHttpCallBack. The token, App.userResult.getChoose() and the page number are
 * passed straight to the APIService call. The request runs on a new thread, and its response code
 * or exception is turned into a single callback on the main thread.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.RidingData;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.RidingDataModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RidingDataModelImpl implements RidingDataModel {


    /**
     * page is forwarded unchanged, with no range check here. App.userResult must already be set,
     * because getChoose() is evaluated while the request is being built.
     */
    @Override
    public void getRidingData(final Context context, int page, final OnObjectHttpCallBack<RidingData> callBack) {
        // The device id comes from shared application state at call time, so changing the chosen
        // device before calling changes which device's data is fetched.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getRidingData(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RidingData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RidingData> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        // On "8001" only the data payload reaches onSuccessful. "401" calls
                        // onAuthority, "405" and "406" call toLogout, and any other code calls
                        // onFailed with the server's message.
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
                        // Exceptions never surface to the caller. They map to connect_timeout for
                        // ConnectException and SocketTimeoutException, and to server_error for
                        // everything else, including HTTP error statuses.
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
