/*
 * Sends the scooter settings requests: getAllSettings reads every setting, and the other seven
 * methods send one read or change request each. All eight are built the same way. Each gets an
 * APIService from RetrofitUtils with the same base address and sends the saved "token" preference
 * and App.userResult.getChoose() before its own arguments. The call runs on a new thread, and
 * results come back on the Android main thread. The reply's code string picks the callback, and
 * network failures become onFailed with a localized message taken from context. Because
 * App.userResult is read synchronously, it must be set before any method here is called.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.ScooterSettings;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.SettingsModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class SettingModelImpl implements SettingsModel {
    /**
     * The only method in this class whose success passes the unwrapped data (value.getData(), a
     * ScooterSettings) and not the whole BaseObjectBean. The token and getChoose() arguments are
     * evaluated here on the calling thread. A null App.userResult therefore throws to the caller,
     * and onError is never reached.
     */
    @Override
    public void getAllSettings(final Context context, final OnObjectHttpCallBack<ScooterSettings> callBack) {
        // The null start value is overwritten at once. The service comes from
        // RetrofitUtils.newInstance with the base address that every method here shares.
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // subscribeOn moves only the network call to a new thread. observeOn makes onNext and
        // onError run on the main thread, so callBack implementations may update views directly.
        apiService.getAllSettings(PrefUtil.getString(context, "token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterSettings>>() {
                    // The Disposable is not stored, so this class has no way to cancel the request
                    // once it starts.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterSettings> value) {
                        Log.e("result", value.toString());
                        // Calling equals on the literal keeps a null code from throwing. A null
                        // code, or an unlisted one such as "8002", falls through to onFailed with
                        // the server's getMsg() text.
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            // "401" goes to onAuthority alone, so a caller that handles only
                            // onFailed never learns about this case.
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            // "406" and the "405" below lead to the same toLogout call. The order
                            // of these checks does not matter, because each code matches exactly
                            // one branch.
                            callBack.toLogout();
                        } else if ("405".equals(value.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(value.getMsg());
                        }
                    }

                    // Runs in place of onNext when no reply could be parsed. Each branch reads a
                    // string resource from context, so the context passed in must still give
                    // usable resources when the failure arrives.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The HTTP status here is the transport status, separate from the code
                        // string checked in onNext. It is only logged, so a 404 and a 500 show the
                        // user the same server_error text.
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

                    // Nothing is done here, because the single reply has already been dispatched
                    // in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds type after the token and the getChoose() value. Unlike getAllSettings, success passes
     * the entire BaseObjectBean, so the caller reads the code, the message and the data itself.
     */
    @Override
    public void getScooterSettings(final Context context, int type, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // Arguments are evaluated before subscribeOn takes effect, as in getAllSettings, so a
        // missing App.userResult fails on the caller's thread.
        apiService.getScooterSettings(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e("result", value.toString());
                        // Uses the same dispatch as getAllSettings: only "8001" counts as success,
                        // and a reply whose data is empty still reaches onSuccessful if its code
                        // matches.
                        if ("8001".equals(value.getCode())) {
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
                        // The error mapping is the same as in getAllSettings: the HTTP status is
                        // logged, and only the generic message reaches the caller.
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

    /**
     * Forwards type and status exactly as given. No range check is done here, so any int value
     * goes to the server, and the server's reply code decides the outcome.
     */
    @Override
    public void setMeter(final Context context, int type, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // type and status are both ints, so swapping them would still compile. Keep their order
        // matched to the APIService.setMeter parameters.
        apiService.setMeter(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), type, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e("result", value.toString());
                        // With a reply code of "401", onAuthority runs and onFailed does not.
                        // Callers must implement onAuthority and toLogout as well as onFailed to
                        // hear about every reply that is not a success.
                        if ("8001".equals(value.getCode())) {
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
                        // Only HttpException carries a status code worth logging. The other
                        // branches differ from it only in which string resource they pass on.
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

    /**
     * Forwards six light values after the token and the getChoose() value. front_color is the only
     * String and is sent unchanged, so its format is whatever the caller supplies.
     */
    @Override
    public void setLight(final Context context, int front_status, String front_color, int front_color_number, int front_color_random, int front_mode, int back_status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // Five of the six light values are ints, so a change in their order would still compile.
        // This argument list must stay in step with the APIService.setLight declaration.
        apiService.setLight(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), front_status, front_color, front_color_number, front_color_random, front_mode, back_status)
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
                            // Success passes the whole reply, as in every setter here. Only
                            // getAllSettings unwraps the data.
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
                        if (e instanceof HttpException) {     //HTTP错误
                            Log.e("result", ((HttpException) e).code() + "");
                            // A non-2xx status, for example 500, reaches the user as server_error,
                            // and the number appears only in the log.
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

    /**
     * Forwards type, level and status unchanged. As with the other setters, success gives the
     * whole reply and not its data.
     */
    @Override
    public void setController(final Context context, int type, int level, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // level and status are both ints, so swapping them compiles silently. Keep their order
        // matched to APIService.setController.
        apiService.setController(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), type, level, status)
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
                            // A "8001" reply goes to onSuccessful, and the next code checks are
                            // skipped.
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
                        if (e instanceof HttpException) {     //HTTP错误
                            Log.e("result", ((HttpException) e).code() + "");
                            // Follows the same failure path as the other requests, so the user
                            // sees one generic message for every HTTP status.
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

    /**
     * Sends only status beyond the shared token and getChoose() value.
     */
    @Override
    public void setSecurity(final Context context, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // As in every method here, the token is read from PrefUtil on each call, so a token saved
        // after login is picked up without recreating this class.
        apiService.setSecurity(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), status)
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
                            // Dispatch is the same as in the other methods: "8001" succeeds, "401"
                            // asks for authority, "405" and "406" log out, and anything else
                            // fails.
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

    /**
     * Forwards seven int settings in the order volume, octave, mode, voice, speed, sensitivity,
     * status.
     */
    @Override
    public void setSound(final Context context, int volume, int octave, int mode, int voice, int speed, int sensitivity, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // All seven sound values are ints, so a swapped pair would still compile and send the
        // wrong values. Keep this order matched to APIService.setSound.
        apiService.setSound(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), volume, octave, mode, voice, speed, sensitivity, status)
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
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(value.getCode())) {
                            callBack.toLogout();
                        } else {
                            // A reply code such as "500" in the body, outside the four handled
                            // ones, reaches onFailed with the server's own message, not a local
                            // string.
                            callBack.onFailed(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //HTTP错误
                            Log.e("result", ((HttpException) e).code() + "");
                            // Here the failure message comes from local resources, unlike onNext,
                            // where the server's getMsg() text is passed through.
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

    /**
     * Sends mode after the shared token and getChoose() value. Its threading and dispatch are the
     * same as in the other methods.
     */
    @Override
    public void setSosAlarmMode(final Context context, int mode, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // Because the call runs on Schedulers.newThread(), this method returns before the request
        // completes, and the outcome arrives only through callBack.
        apiService.setSosAlarmMode(PrefUtil.getString(context, "token", ""), App.userResult.getChoose(), mode)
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
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(value.getCode())) {
                            callBack.toLogout();
                        } else {
                            // Unlisted reply codes are not retried. The caller receives getMsg()
                            // once and decides what to do.
                            callBack.onFailed(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //HTTP错误
                            Log.e("result", ((HttpException) e).code() + "");
                            // Only the HTTP status is logged. The caller's message is the same as
                            // for any unclassified failure.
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
