/*
 * Wraps six scooter-related server calls, each of which sends the same stored token plus its own
 * arguments and reports the outcome through an OnObjectHttpCallBack. Every method follows one
 * path: build a Retrofit APIService, read the token from preferences, get an Observable from the
 * service, run it on a new background thread and deliver results on the Android main thread.
 * onNext routes the response's code string to one callback method. onError turns a thrown
 * exception into a localized failure message. No state is kept between calls, so the methods can
 * be called in any order and any number of times.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.FirmwareVersion;
import com.lorvedor.scooter.bean.NetBean;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.ScooterDetailModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Holds no fields; each call builds its own client and subscription, so concurrent calls do not
 * share anything within this class.
 */
public class ScooterDetailModelImpl implements ScooterDetailModel {
    /**
     * Fetches the details of the scooter identified by sno and hands the unwrapped data object,
     * not the whole response bean, to onSuccessful.
     */
    @Override
    public void getScooterDetail(final Context context, String sno, final OnObjectHttpCallBack<ScooterInfo> callBack) {
        // A new RetrofitUtils and service proxy are created on every call rather than reused, all
        // against the same gateway base URL.
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        // Reads the token from preferences on every request, so a token saved after login is
        // picked up by the next call with no extra setup.
        String token = PrefUtil.getString(context, "token", "");
        Observable<BaseObjectBean<ScooterInfo>> scooterDetail = apiService.getScooterDetail(token, sno);
        // subscribeOn moves the network call off the caller's thread to a fresh thread, and
        // observeOn posts every Observer method to the main thread, so callbacks may touch views
        // directly.
        scooterDetail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterInfo>>() {
                    // The Disposable is not kept, so the subscription runs until the Observable
                    // finishes or fails.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Logs the raw response and then calls exactly one callback method, chosen by
                    // comparing the code string in a fixed order.
                    @Override
                    public void onNext(BaseObjectBean<ScooterInfo> scooterBeen) {
                        Log.e("result", scooterBeen.toString());
                        // Only the code "8001" counts as success; a response with that code
                        // delivers getData(), which may be whatever the bean holds for this
                        // request.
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

                    // Handles failures where no usable response arrived. The message passed to
                    // onFailed comes from app string resources, not from the exception.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //网络问题
                        if (e instanceof HttpException) {
                            // For an HTTP error status, only the status number is logged; the user
                            // still sees the generic server_error text.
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

                    // Nothing runs on completion; all reporting happens in onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Sends sno and number to the changeVcu endpoint. Unlike getScooterDetail, the success branch
     * passes the whole BaseObjectBean to onSuccessful, so the caller can read its code and message
     * itself.
     */
    @Override
    public void changeVcu(final Context context, String sno, String number, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        String token = PrefUtil.getString(context, "token", "");
        // The order token, sno, number must match the parameter order that APIService.changeVcu
        // declares.
        Observable<BaseObjectBean> scooterDetail = apiService.changeVcu(token, sno,number);
        scooterDetail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Uses the same code-to-callback order as getScooterDetail, so "8001" is still
                    // the only success code here.
                    @Override
                    public void onNext(BaseObjectBean scooterBeen) {
                        Log.e("result", scooterBeen.toString());
                        if ("8001".equals(scooterBeen.getCode())) {
                            callBack.onSuccessful(scooterBeen);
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

                    // The error mapping matches getScooterDetail, so a refused connection and a
                    // timeout look the same to the caller.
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





    /**
     * Asks the server for firmware information for sno and delivers the unwrapped FirmwareVersion
     * on success.
     */
    @Override
    public void checkFirmware(final Context context, String sno, final OnObjectHttpCallBack<FirmwareVersion> callBack) {
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        String token = PrefUtil.getString(context, "token", "");
        Observable<BaseObjectBean<FirmwareVersion>> scooterDetail = apiService.checkFirmware(token, sno);
        scooterDetail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<FirmwareVersion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // A FirmwareVersion is delivered only for "8001"; every other code goes to
                    // onAuthority, toLogout or onFailed instead.
                    @Override
                    public void onNext(BaseObjectBean<FirmwareVersion> scooterBeen) {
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

    /**
     * Asks the server to update firmware for sno to the given version; type is passed to the
     * endpoint unchanged as an int, and the whole response bean is returned on success.
     */
    @Override
    public void toUpdateFirmware(final Context context, String sno, String version, int type, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        String token = PrefUtil.getString(context, "token", "");
        // The argument order token, sno, version, type must line up with
        // APIService.toUpdateFirmware.
        Observable<BaseObjectBean> scooterDetail = apiService.toUpdateFirmware(token, sno,version,type);
        scooterDetail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Success here means only that the server answered with "8001". The callback
                    // receives the bean itself, not a data payload.
                    @Override
                    public void onNext(BaseObjectBean scooterBeen) {
                        Log.e("result", scooterBeen.toString());
                        if ("8001".equals(scooterBeen.getCode())) {
                            callBack.onSuccessful(scooterBeen);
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



    /**
     * Reports battery details for sno to the server, forwarding bin, version and state as strings
     * in that order. The whole response bean is returned on success.
     */
    @Override
    public void toUpdateBatteryInfo(final Context context, String sno, String bin, String version, String state, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        String token = PrefUtil.getString(context, "token", "");
        Observable<BaseObjectBean> scooterDetail = apiService.toUpdateBatteryInfo(token, sno,bin,version,state);
        scooterDetail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Same status routing as the other methods; a code such as "406" or "405"
                    // sends the user to toLogout, not onFailed.
                    @Override
                    public void onNext(BaseObjectBean scooterBeen) {
                        Log.e("result", scooterBeen.toString());
                        if ("8001".equals(scooterBeen.getCode())) {
                            callBack.onSuccessful(scooterBeen);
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

                    // Network-level failures here produce the same two resource messages as every
                    // other method in this class.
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

    /**
     * Fetches network configuration keyed by showNo instead of sno, and delivers the unwrapped
     * NetBean on success.
     */
    public void getNetConfig(final Context context, String showNo, final OnObjectHttpCallBack<NetBean> callBack) {
        RetrofitUtils retrofitUtils = RetrofitUtils.newInstance("https://gateway.server.example:9051/");
        APIService apiService = retrofitUtils.create(APIService.class);
        String token = PrefUtil.getString(context, "token", "");
        Observable<BaseObjectBean<NetBean>> scooterDetail = apiService.getNetConfig(token, showNo);
        scooterDetail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<NetBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The NetBean from getData() reaches onSuccessful only when the code equals
                    // "8001".
                    @Override
                    public void onNext(BaseObjectBean<NetBean> scooterBeen) {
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

                    // Each exception branch ends in a single onFailed call, so the caller gets one
                    // notification for each failed request.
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

                    // Left empty, like the other methods' onComplete, since onNext has already
                    // reported the outcome.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
