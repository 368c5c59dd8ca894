/*
 * Wraps the scooter backend's HTTP calls so that a presenter can make one request per method and
 * get the outcome through a callback instead of an RxJava stream. Every method follows the same
 * path: it builds an APIService from RetrofitUtils for one shared base address, reads the session
 * token stored under the "token" preference, calls one endpoint, runs the request on a fresh
 * background thread and delivers the reply on the Android main thread. The reply's string code
 * picks the callback: "8001" is success, "401" goes to onAuthority, "405" and "406" both go to
 * toLogout, and any other code passes the server's message to onFailed. Transport errors become
 * one of two localized strings. The class keeps no fields. The only shared state it reads is the
 * token preference and, for most calls, the scooter id held by App.userResult.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseArrayBean;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.ScooterConditionModel;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * Each call is independent and the class holds no state, so several requests can be in flight at
 * once. Their callbacks arrive in the order the requests finish, each on the main thread.
 */
public class ScooterConditionModelImpl implements ScooterConditionModel {
    /**
     * Sends a remote command for the currently chosen scooter. func is passed to the endpoint
     * unchanged, and the whole reply envelope is returned on success.
     */
    @Override
    public void remoteControl(Context context, int func, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // A new APIService proxy is requested on every call. Whether the underlying HTTP client is
        // shared is decided inside RetrofitUtils, not here.
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The arguments are read when this method runs, not when the request fires. A missing
        // token becomes an empty string. App.userResult must already be set: if it is null, this
        // line throws on the caller's thread before any request exists.
        Observable<BaseObjectBean> observable = mAPIService.remoteControl(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), func);
        // subscribeOn moves the network call off the caller's thread. observeOn brings onNext and
        // onError back to the main thread, so callbacks can touch views directly. Without
        // observeOn, callbacks would run on the worker thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    // The Disposable is not stored, so this class offers no handle for cancelling
                    // the request after it starts.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // Every reply is logged at error level under the "result" tag, successful
                        // ones included, using the envelope's toString.
                        Log.e("result", baseBean.toString());
                        // The literal is the receiver of equals, so a reply whose code is null
                        // matches no branch and falls through to onFailed instead of throwing. For
                        // example, code "406" fails the "8001" and "401" checks and reaches
                        // toLogout.
                        if ("8001".equals(baseBean.getCode())) {
                            // Success hands back the envelope itself rather than a data field, so
                            // the caller reads whatever it needs from it.
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            // "401" has its own callback, which keeps it separate from the logout
                            // path taken by "405" and "406".
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            // "406" and the "405" branch below both call toLogout. They are
                            // separate branches but behave the same.
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            // For any code not listed above, the server's own message is
                            // forwarded. No null check is made on it.
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before the error is mapped. Callers only ever
                        // receive a localized string, so the original exception is visible only in
                        // the log.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            // Retrofit raises HttpException for non-2xx HTTP responses. The status
                            // number is logged but not passed on, so a 404 and a 500 both reach
                            // the caller as server_error.
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            // A failed connection and the socket timeout below produce the same
                            // connect_timeout text, so the user sees one message for both.
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Any throwable not matched above, including failures while reading
                            // the reply, falls back to the generic server_error text.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }

                    }

                    // Nothing to do here, because each reply is fully handled in onNext and errors
                    // end in onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as remoteControl, but without a function argument. The endpoint receives only the
     * token and the chosen scooter id.
     */
    @Override
    public void setSeatLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // Both values are evaluated now, so a later change of token or chosen scooter does not
        // affect a request that has already been built.
        Observable<BaseObjectBean> observable = mAPIService.setSeatLock(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        // Schedulers.newThread gives each call its own thread instead of one from a shared pool.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // The full reply is logged before any branching, so failed codes show up
                        // in the log as well.
                        Log.e("result", baseBean.toString());
                        // Example trace: a reply with code "8001" calls onSuccessful with the
                        // envelope. A reply with code "500" passes all four checks without a match
                        // and calls onFailed with the reply's message.
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            // onAuthority takes no argument, so the reply's message is not shown
                            // for this code.
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            // The message comes straight from the reply, so its wording and
                            // language are whatever the server sends.
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The order of the instanceof checks matters only for readability, because
                        // these exception types do not overlap. Each one maps to exactly one
                        // string.
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            // The HTTP status is logged above but does not change the text the
                            // user sees.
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
     * Asks for the scooter lock state of the chosen scooter. Like the setters, it returns the raw
     * envelope on success rather than a typed payload, so the caller unpacks the state.
     */
    @Override
    public void getScooterLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // Only the token and the chosen scooter id are sent. As in the other calls, a null
        // App.userResult throws here, before subscription.
        Observable<BaseObjectBean> observable = mAPIService.getScooterLock(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        // The worker thread is created per subscription and ends with the request. The main-thread
        // hop applies to both success and error.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // Logging happens on the main thread, after observeOn, just like the
                        // callbacks.
                        Log.e("result", baseBean.toString());
                        // The success code is compared as a string, so a numeric-looking code with
                        // extra whitespace would not match and would go to onFailed.
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            // The failure path carries the server text rather than a localized
                            // resource. This differs from onError, which always uses resources.
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from both the request and the reply stream arrive here. No retry
                        // is attempted, so a single failure is final for this call.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Anything unexpected, such as a runtime error raised while the
                            // request was being processed, ends as server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reads the alarm lock setting of the chosen scooter and returns the envelope unchanged on
     * success, mirroring getScooterLock with a different endpoint.
     */
    @Override
    public void getAlarmLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The scooter id comes from App.userResult, so the chosen scooter must be set before this
        // is called.
        Observable<BaseObjectBean> observable = mAPIService.getAlarmLock(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        // Results always arrive on the main thread, even when the method is called from a
        // background thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // Only the exact string "8001" counts as success. Any other code, even one
                        // inside a 2xx-like range, is treated as failure or handled by the auth
                        // branches.
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            // "406" ends the session through toLogout, as "405" does below.
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other methods, the trace is only printed. The callback
                        // receives a string chosen by exception type.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            // A refused or unreachable connection is reported with the same
                            // timeout text as a real timeout.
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
     * This is the only method here that uses OnArrayHttpCallback. The reply is a BaseArrayBean,
     * and on success its data list is handed over instead of the envelope.
     */
    @Override
    public void getHomeMessage(Context context, OnArrayHttpCallback<HomeMessage> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The observable's element type is BaseArrayBean<HomeMessage>, so the converter must parse
        // the reply's data as a list for this call.
        Observable<BaseArrayBean<HomeMessage>> observable = mAPIService.getHomeMessage(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        // The thread handling is the same as for the object calls: background request, main-thread
        // delivery.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<HomeMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<HomeMessage> baseBean) {
                        // The logged text comes from BaseArrayBean's toString, so how much of the
                        // list appears depends on that class.
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The list is passed on as it is, with no null or empty check here, so
                            // the callback must handle an empty or missing list itself.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            // The auth and logout codes use the same callback names on the array
                            // callback as on the object callback, so presenters can share their
                            // handling.
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error mapping does not depend on the payload type. The array call
                        // produces the same strings as the object calls.
                        e.printStackTrace();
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
     * Switches the active scooter by device number. Unlike most methods here, it takes the scooter
     * id from its argument instead of App.userResult, so it does not need a prior selection.
     */
    @Override
    public void changeScooterChoose(Context context, String dvcNo, OnObjectHttpCallBack<String> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> p = new HashMap<>();
        p.put("dvcNo", dvcNo);
        String strEntity = gson.toJson(p);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The endpoint receives the token and dvcNo directly.
        Observable<BaseObjectBean> observable = mAPIService.changeScooterChoose(PrefUtil.getString(context, "token", ""), dvcNo);
        // The success value is captured from the method's dvcNo parameter, which the anonymous
        // observer can use because it is effectively final.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Success reports back the dvcNo that was sent rather than anything
                            // from the reply, so the caller learns which device the switch was
                            // made for.
                            callBack.onSuccessful(dvcNo);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            // On failure the caller gets the server message but not dvcNo, so it
                            // must remember which device it asked for if it wants to retry.
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The selected device is not changed here on failure. Nothing local is
                        // written in any branch of this method.
                        e.printStackTrace();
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
     * Sets the alarm lock of the chosen scooter. func is passed to the endpoint as given, and the
     * envelope is returned on success.
     */
    @Override
    public void setAlarmLock(Context context, int func, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The order of arguments to the endpoint is token, scooter id, then func. It must match
        // the APIService declaration.
        Observable<BaseObjectBean> observable = mAPIService.setAlarmLock(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), func);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The whole envelope is returned, so the caller can read the reply's
                            // message even when the call succeeds.
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            // A "406" reply during a setting change leads to logout, as it does
                            // for reads, rather than being reported as a failed change.
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed setting request never reaches onSuccessful, so callers that
                        // change UI state optimistically must revert it in onFailed.
                        e.printStackTrace();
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
     * Sets the scooter lock of the chosen scooter. It has the same shape as setAlarmLock but calls
     * a different endpoint, and func is forwarded unchanged.
     */
    @Override
    public void setScooterLock(Context context, int func, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // A missing token is sent as an empty string rather than stopping the call. The server's
        // reply code then decides which callback runs.
        Observable<BaseObjectBean> observable = mAPIService.setScooterLock(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), func);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The setter returns the reply envelope rather than the new lock
                            // state. A caller wanting the state can call getLockState afterwards.
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            // "405" is treated exactly like "406".
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path does not log the request's func value, only the exception
                        // and, for HTTP errors, the status.
                        e.printStackTrace();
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
     * Fetches location data as a ScooterCondition for the chosen scooter. The payload type is the
     * same as in getScooterCondition, with only the endpoint differing.
     */
    @Override
    public void getLocation(Context context, OnObjectHttpCallBack<ScooterCondition> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The generic type on the observable tells the converter to parse the reply's data field
        // as a ScooterCondition.
        Observable<BaseObjectBean<ScooterCondition>> observable = mAPIService.getLocation(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterCondition>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterCondition> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Only the data part reaches the caller. The code and message are
                            // dropped once success is known, and a null data value is passed
                            // through unchecked.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            // A failed location fetch still carries the server's message, which
                            // the caller can show instead of stale coordinates.
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A location request that times out reaches the caller as connect_timeout,
                        // not as an empty result.
                        e.printStackTrace();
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
     * Fetches the full condition record for the chosen scooter and unwraps its data on success.
     */
    @Override
    public void getScooterCondition(Context context, OnObjectHttpCallBack<ScooterCondition> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The request is tied to the scooter chosen at the moment of the call.
        Observable<BaseObjectBean<ScooterCondition>> observable = mAPIService.getScooterCondition(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterCondition>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterCondition> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The ScooterCondition object is handed over directly with no copying
                            // or validation here.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures never produce a partial ScooterCondition. The caller gets
                        // either the data or a message string, never both.
                        e.printStackTrace();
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
     * Fetches daily riding statistics for the chosen scooter and unwraps the DayRidingStatistics
     * payload on success.
     */
    @Override
    public void getDayRidingStatistics(Context context, OnObjectHttpCallBack<DayRidingStatistics> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // Apart from the token and the chosen scooter id, no date or range parameter is sent, so
        // any period is determined by the endpoint.
        Observable<BaseObjectBean<DayRidingStatistics>> observable = mAPIService.getDayRidingStatistics(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<DayRidingStatistics>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<DayRidingStatistics> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The statistics object is passed as parsed from the reply, without
                            // any null check here.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As elsewhere, only connection failures and timeouts get the
                        // connect_timeout text. Everything else is server_error.
                        e.printStackTrace();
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
     * Fetches lock state as a typed LockState, unlike getScooterLock and getAlarmLock, which
     * return the raw envelope.
     */
    @Override
    public void getLockState(Context context, OnObjectHttpCallBack<LockState> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The payload type LockState is fixed by the observable's generic type, and its fields are
        // whatever the converter maps from the reply.
        Observable<BaseObjectBean<LockState>> observable = mAPIService.getLockState(PrefUtil.getString(context, "token", ""), App.userResult.getChoose());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<LockState>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<LockState> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The typed LockState lets callers read lock fields without casting
                            // the envelope's data.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed state fetch leaves the caller's last known state untouched,
                        // because nothing is delivered besides the message.
                        e.printStackTrace();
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
     * Asks whether there are new messages, sending the current timestamp from DateUtil instead of
     * a scooter id, so it does not read App.userResult.
     */
    @Override
    public void haveNewMessage(Context context, OnObjectHttpCallBack<Boolean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // The timestamp is taken when this method runs, not when the request is sent on the worker
        // thread.
        Observable<BaseObjectBean<Boolean>> observable = mAPIService.haveNewMessage(PrefUtil.getString(context, "token", ""), DateUtil.getCurrentStamp());
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The answer is a boxed Boolean passed through from the reply. A
                            // caller that unboxes it must allow for null.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are mapped to text even for this background check, so callers
                        // that poll should decide whether to show the message at all.
                        e.printStackTrace();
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
     * Sends a delete request keyed only by the token and the int state, and returns the envelope
     * on success. No scooter id is involved.
     */
    @Override
    public void toDeleteMessage(Context context, int state, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // state is forwarded unchanged. Its meaning is defined by the endpoint, not checked here.
        Observable<BaseObjectBean> observable = mAPIService.toDeleteMessage(PrefUtil.getString(context, "token", ""), state);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Success returns the envelope, so any count or message the server
                            // includes stays available to the caller.
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete reports only a string. The caller cannot tell from the
                        // callback whether anything was removed.
                        e.printStackTrace();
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

    public void getEquType(Context context, String name, OnObjectHttpCallBack<ScooterInfo> callBack) {
        APIService mAPIService = RetrofitUtils.newInstance("https://api.service.example:9051/").create(APIService.class);
        // Neither App.userResult nor a scooter id is read, so this works with only a token and the
        // name argument.
        Observable<BaseObjectBean<ScooterInfo>> observable = mAPIService.getEquType(PrefUtil.getString(context, "token", ""), name);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterInfo> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The ScooterInfo payload is unwrapped from the envelope and passed as
                            // is.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error mapping matches the rest of the class, so callers handle this
                        // lookup's failures the same way.
                        e.printStackTrace();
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
