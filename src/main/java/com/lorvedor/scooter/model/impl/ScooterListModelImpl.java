/*
 * Loads the list of scooters for the user whose token is stored in preferences and passes it to an
 * OnArrayHttpCallback. The request runs on a new thread and its result is handled on the main
 * thread. The response is routed by the same code strings, and errors by the same exception
 * mapping, as the scooter detail calls.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseArrayBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.ScooterListModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class ScooterListModelImpl implements ScooterListModel {
    /**
     * Sends only the token, with no filter or paging arguments, so the server decides which
     * scooters are returned.
     */
    @Override
    public void getScooterList(final Context context, final OnArrayHttpCallback<Scooter> callBack) {
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        String token = PrefUtil.getString(context, "token", "");
        Observable<BaseArrayBean<Scooter>> scooterList = apiService.getScooterList(token);
        scooterList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<Scooter>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // On "8001" the array from getData() is passed as it is; "401" goes to
                    // onAuthority, "406" and "405" go to toLogout, and any other code, including
                    // null, goes to onFailed with the server message.
                    @Override
                    public void onNext(BaseArrayBean<Scooter> scooterBeen) {
                        Log.e("result", scooterBeen.toString());
                        if ("8001".equals(scooterBeen.getCode())) {
                            callBack.onSuccessful(scooterBeen.getData());
                        } else if ("401".equals(scooterBeen.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(scooterBeen.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(scooterBeen.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(scooterBeen.getMsg());
                        }
                    }

                    // An HttpException or an unmatched exception gives server_error, while
                    // ConnectException and SocketTimeoutException give connect_timeout.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //网络问题
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {//其他问题
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
