/*
 * Sends three account requests and turns each reply into exactly one call on an
 * OnObjectHttpCallBack<User>: a visitor login with no credentials, a login that sends the stored
 * token to toRefreshToken, and a phone-and-password login. Each method builds an APIService for
 * the same gateway base URL. It runs the request on a new thread and handles the reply on the
 * Android main thread. All three reply handlers use one mapping from the body's code field to a
 * callback method. They also share one mapping from transport errors to localized strings read
 * through the passed Context.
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
import com.lorvedor.scooter.model.LoginModel;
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

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.HttpException;

/**
 * Holds no fields. Every call builds its own request chain, so the methods can be called in any
 * order, more than once, and in parallel.
 */
public class LoginModelImpl implements LoginModel {

    /**
     * Requests a visitor session without sending any token or credentials. On success the callback
     * receives the User from the reply's data field.
     */
    @Override
    public void loginByVisitor(final Context context, final OnObjectHttpCallBack<User> callBack) {
        // subscribeOn runs the network call on a newly created thread, and observeOn moves every
        // Observer callback onto the main thread. That is what lets the callback touch views
        // directly.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .toLoginbyVisitor()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {
                    // The Disposable is not kept. Once subscribed, the request runs to its end,
                    // and nothing in this class can cancel it.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> result) {
                        // Logs the whole reply at error level under the tag "result" before it is
                        // routed.
                        Log.e("result", result.toString());
                        // Routing is by exact string match on the code. "8001" passes getData() to
                        // onSuccessful, "401" calls onAuthority, and both "406" and "405" call
                        // toLogout. Any other code, including a null one, passes the server's msg
                        // to onFailed. For example, a reply with code "405" reaches toLogout and
                        // never onFailed.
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
                        // Transport failures carry no server message, so each branch picks a
                        // string resource. An HttpException (an HTTP status error raised by
                        // Retrofit) gives server_error, and so does any Throwable not listed.
                        // ConnectException and SocketTimeoutException both give connect_timeout.
                        if (e instanceof HttpException) {
                            // Only the numeric HTTP status is logged; the user sees the generic
                            // server_error text whatever the status was.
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
     * Sends the value stored under the "token" preference, read with "" as the default, to
     * toRefreshToken. The reply is routed exactly as in loginByVisitor, so a success also delivers
     * a User.
     */
    @Override
    public void login(final Context context, final OnObjectHttpCallBack<User> callBack) {
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .toRefreshToken(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> result) {
                        Log.e("result", result.toString());
                        // The routing is the same as in the visitor login. A token the server
                        // rejects with "405" or "406" ends in toLogout, not onFailed, so callers
                        // must handle both paths.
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
                        // Same error mapping as the visitor login: HTTP status errors and unknown
                        // failures show server_error, and connect failures and timeouts show
                        // connect_timeout.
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
     * Logs in with a phone number and password sent as a JSON request body rather than as query
     * parameters. The reply is routed to the callback in the same way as the other two logins.
     */
    @Override
    public void login(final Context context, String username, String password, final OnObjectHttpCallBack<User> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", username);
        // md5Hex yields 32 lowercase hex digits, and toUpperCase turns them to uppercase. The
        // server therefore receives the uppercase digest, not the password as typed.
        map.put("password", DigestUtils.md5Hex(password).toUpperCase());
        // clientId is read from preferences with "" as the default, and appType is fixed. Both go
        // in the same body as the credentials.
        map.put("clientId", PrefUtil.getString(context, "clientId", ""));
        map.put("appType", "Android");
        // Gson writes the map as one flat JSON object, such as {"phone":…,"password":<32 hex
        // digits>,"clientId":…,"appType":"Android"}. HashMap gives no key order, and a JSON object
        // does not need one.
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // Building the RequestBody by hand fixes the Content-Type to JSON with UTF-8. Retrofit
        // then sends these exact bytes without converting an object.
        RequestBody requestBody = RequestBody.create(mediaType, json);
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .toLogin(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> result) {
                        Log.e("result", result.toString());
                        // A successful reply hands over getData() as is. Other codes follow the
                        // shared 401/405/406 routing, and anything else goes to onFailed with the
                        // server's msg.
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
