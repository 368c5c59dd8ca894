package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.UrlResult;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.UploadImageModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class UploadImageModelImpl implements UploadImageModel {

    /**
     * file must be non-null, because getName() is called at once on the calling thread. Its bytes
     * are read later, when OkHttp writes the request body on the worker thread.
     */
    @Override
    public void toUploadImage(final Context context, File file, final OnObjectHttpCallBack<UrlResult> callBack) {
        MultipartBody multipartBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"),file)).build();
        APIService apiService = null;
        apiService = RetrofitUtils.newInstance("https://api.backend.example:9051/").
                create(APIService.class);
        // The token travels as its own argument, outside the multipart body.
        apiService.toUploadImage(PrefUtil.getString(context,"token",""),multipartBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UrlResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<UrlResult> value) {
                        Log.e("result", value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Success passes getData(), the UrlResult, to the caller.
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
                        // The HTTP status is only logged. A 413 and a 500, for example, both show
                        // server_error.
                        if (e instanceof HttpException) {     //HTTP错误
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {//连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {//连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // A failure to read the file while sending is neither of the two named
                            // network exceptions, so it lands here as server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
