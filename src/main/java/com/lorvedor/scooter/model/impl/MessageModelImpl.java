/*
 * Fetches paged lists from the gateway: scooter exception records, and messages filtered by an
 * integer type. Each method writes its arguments into a JSON request body with Gson and sends it
 * with the stored token. It then routes the reply to an OnObjectHttpCallBack on the Android main
 * thread. Reply codes and transport errors are mapped the same way in both methods, but only
 * getMessages logs the reply.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.bean.ScooterException;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.MessageModel;
import com.lorvedor.scooter.util.PrefUtil;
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

import retrofit2.HttpException;

public class MessageModelImpl implements MessageModel {
    /**
     * page and pageSize are sent as given. Nothing here checks them, so zero or negative values
     * reach the server unchanged.
     */
    @Override
    public void getScooterException(final Context context, int page, int pageSize, final OnObjectHttpCallBack<ScooterException> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        // Gson writes the boxed ints as JSON numbers. For example, page 2 and pageSize 20 give
        // {"page":2,"pageSize":20}, with the key order unspecified.
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // The body is sent as raw JSON with a UTF-8 Content-Type, next to the token argument.
        RequestBody requestBody = RequestBody.create(mediaType, json);
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getScooterException(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterException>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterException> result) {
                        // "8001" delivers the ScooterException data, "401" calls onAuthority,
                        // "405" and "406" call toLogout, and every other code reaches onFailed
                        // with the server's msg.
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

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HTTP status errors and unknown failures show server_error; connect
                        // failures and timeouts show connect_timeout.
                        if (e instanceof HttpException) {
                            ((HttpException) e).code();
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
     * Builds the same kind of paged body as getScooterException, with an extra integer type field,
     * and sends it to getMessages with the stored token.
     */
    @Override
    public void getMessages(final Context context, int type, int page, int pageSize, final OnObjectHttpCallBack<Message> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page);
        map.put("pageSize", pageSize);
        // For type 1, page 1 and pageSize 10, the body is {"type":1,"page":1,"pageSize":10}, with
        // the key order unspecified.
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .getMessages(PrefUtil.getString(context,"token",""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Message> result) {
                        Log.e("result", result.toString());
                        // Logs the reply first. "8001" delivers the Message data, and the other
                        // codes follow the shared routing.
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

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The HTTP status is logged, but the user still sees server_error. Connect
                        // failures and timeouts show connect_timeout.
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
