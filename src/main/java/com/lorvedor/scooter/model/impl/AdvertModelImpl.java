/*
 * Fetches the launch-screen advertisement on a new thread and delivers the outcome through the
 * callback on the main thread. The reply's code string picks the callback. 8001 passes the data
 * on, 401 calls onAuthority, 405 and 406 both call toLogout, and any other code reports the
 * server's message. A failed request becomes one of two localized texts: the timeout text for
 * connect and socket timeouts, the server error text otherwise.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Advertisement;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.AdvertModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class AdvertModelImpl implements AdvertModel {

    /**
     * 获取启动页广告，不需要token
     */
    @Override
    public void getAdvert(final Context context, final OnObjectHttpCallBack<Advertisement> callBack) {
        // A new Retrofit is built on every call; observeOn(mainThread) makes every callback method
        // run on the main thread.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getAdvert()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Advertisement>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Advertisement> result) {
                        // Logs the whole response at error level on every call.
                        Log.e("result", result.toString());
                        // Codes are compared as strings with the constant first, so a null code
                        // does not throw; it falls through to onFailed with the message.
                        if ("8001".equals(result.getCode()))
                            callBack.onSuccessful(result.getData());
                        else if ("401".equals(result.getCode()))
                            callBack.onAuthority();
                        else if ("406".equals(result.getCode()))
                            callBack.toLogout();
                        else if ("405".equals(result.getCode()))
                            callBack.toLogout();
                        else
                            callBack.onFailed(result.getMsg());
                    }

                    // Reached only when the request itself fails, such as no connection, a non-2xx
                    // status or an unparsable body. A server error code inside a normal reply
                    // arrives through onNext instead.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            // The HTTP status is only logged; the user sees the same server error
                            // text for every status.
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
