/*
 * Implements OutletsModel by sending each store and repair request to one HTTPS gateway through
 * Retrofit's APIService and turning the reply into calls on the caller's callback. Every method
 * takes the same path: it may build a JSON body, reads the saved token through PrefUtil and passes
 * it as the first APIService argument, runs the call on a new thread, observes on the Android main
 * thread, and then branches on the response code. Code "8001" goes to onSuccessful, "401" to
 * onAuthority, "405" and "406" to toLogout, and any other code to onFailed with the server's
 * message. Transport errors become onFailed with a localized string. The class has no fields, so
 * calls share only the saved token and, for repair records, App.userResult.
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
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.bean.RepairRecords;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.OutletsModel;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Stateless. Each method returns as soon as the request is subscribed and reports its outcome only
 * through the callback, later, on the main thread.
 */
public class OutletsModelImpl implements OutletsModel {
    /**
     * Submits a repair request built from eight form values. serverStoreId is written as a JSON
     * number and the other values as strings. On success the caller receives the whole response
     * bean, not an unwrapped payload.
     */
    @Override
    public void toRepair(final Context context, String deviceNo, String configurationNo,
                         int serverStoreId, String telephone, String arriveTime,
                         String issueDescribe, String issueImg, String carModel, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // On Android, JSONObject.put with a null value removes the key instead of writing JSON
        // null. A null issueImg or telephone is therefore simply absent from the body the server
        // sees.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceNo", deviceNo);
            jsonObject.put("configurationNo", configurationNo);
            jsonObject.put("serverStoreId", serverStoreId);
            jsonObject.put("telephone", telephone);
            jsonObject.put("arriveTime", arriveTime);
            jsonObject.put("issueDescribe", issueDescribe);
            jsonObject.put("issueImg", issueImg);
            jsonObject.put("carModel", carModel);
        } catch (JSONException e) {
            // All keys are non-null literals and every value is a String or an int, so none of
            // these puts has a cause to throw. The catch only prints a trace, and the request
            // still goes out with the fields added so far.
            e.printStackTrace();
        }

        // MediaType.parse yields a JSON type with a UTF-8 charset, so OkHttp encodes the body
        // string as UTF-8. Non-ASCII text in issueDescribe is sent unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonObject.toString());
        // The token comes from preferences, or the given default when none is saved. subscribeOn
        // starts a new thread for this request, and observeOn moves every Observer callback to the
        // main thread, so callback code may touch views directly.
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).toRepair(PrefUtil.getString(context, "token", ""),
                requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    // The Disposable is not stored anywhere. Nothing in this class can cancel the
                    // request, and the callback still fires when the reply arrives, even if the
                    // caller has moved on.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        // Logs the reply's toString at error level under the tag "result".
                        // Whatever the bean prints ends up in the device log.
                        Log.e("result", baseObjectBean.toString());
                        // The constant is compared first, so a null code matches none of the tests
                        // and falls through to onFailed with getMsg(). Example: code "405" fails
                        // the "8001", "401" and "406" tests and calls toLogout, the same result
                        // "406" gives.
                        if ("8001".equals(baseObjectBean.getCode())) {
                            callBack.onSuccessful(baseObjectBean);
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
                        // Retrofit signals a non-2xx HTTP status with HttpException. Its status
                        // code is only logged, and the user gets the generic server_error text
                        // whatever the status was.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            // The string is looked up through the Context when the error arrives.
                            // The Context passed to toRepair must therefore still be able to reach
                            // its resources at that moment.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            // A refused connection and a read timeout show the same
                            // connect_timeout text, so the callback cannot tell these two cases
                            // apart.
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Any other Throwable ends here with server_error. An
                            // UnknownHostException, for example, is neither a ConnectException nor
                            // a SocketTimeoutException, so it lands in this branch.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    // Nothing to do on completion: the reply has already been routed in onNext,
                    // and a failed request reaches onError instead of this method.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Marks the store with the given serverStoreId as collected. No body is sent, only the token
     * and the id as APIService arguments.
     */
    @Override
    public void toCollect(final Context context, int serverStoreId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Uses the same gateway URL as every other method here. Changing the host means editing
        // each method's RetrofitUtils call.
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).toCollect(PrefUtil.getString(context, "token", ""), serverStoreId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // The raw bean is passed on success, so a caller that needs a payload
                            // has to read it from the bean itself.
                            callBack.onSuccessful(baseObjectBean);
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
                        // The cast is safe because of the instanceof test just above. code() is
                        // the HTTP status of the failed response.
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            // A SocketTimeoutException traced through this chain: it is not an
                            // HttpException and not a ConnectException, so this third branch
                            // supplies connect_timeout.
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
     * Reverses toCollect for the same serverStoreId with the same request shape, token plus id and
     * no body, and the same handling of the reply.
     */
    @Override
    public void cancelCollect(final Context context, int serverStoreId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Runs independently of any pending toCollect. If both are in flight, their callbacks
        // arrive in whatever order the replies do.
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).cancelCollect(PrefUtil.getString(context, "token", ""),
                serverStoreId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // Success hands over the envelope, as in toCollect, so callers of the
                            // two methods can share one handler.
                            callBack.onSuccessful(baseObjectBean);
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
                        // printStackTrace writes the full trace to the log before the error is
                        // mapped, so the log keeps the original exception type that the
                        // user-facing text hides.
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
     * Posts a rating for a repair application. repairApplyId, score and evaluateDescribe form the
     * JSON body, and score is forwarded as given, with no range check in this method.
     */
    @Override
    public void toEvaluate(final Context context, int repairApplyId, int score,
                           String evaluateDescribe, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Example: repairApplyId 12, score 5 and text "ok" produce a body with "repairApplyId":12,
        // "score":5 and "evaluateDescribe":"ok". A null evaluateDescribe leaves that key out
        // entirely.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("repairApplyId", repairApplyId);
            jsonObject.put("score", score);
            jsonObject.put("evaluateDescribe", evaluateDescribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonObject.toString());
        // The token goes in as its own argument and the rating travels only in requestBody. The
        // two must match APIService.toEvaluate's parameter order.
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).toEvaluate(PrefUtil.getString(context, "token", ""),
                requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // On "8001" the envelope itself reaches the caller, so any server
                            // message on success is available through it.
                            callBack.onSuccessful(baseObjectBean);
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
     * Fetches one page of repair records. Unlike the submitting methods above, it unwraps the
     * reply and hands only getData() to the callback, typed as RepairRecords.
     */
    @Override
    public void getRepairRecord(final Context context, int page, int pageSize,
                                final OnObjectHttpCallBack<RepairRecords> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are copied into the body unchanged. Any paging rules, such as the
            // starting page number, are left to the server.
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            // The device number is read from the static App.userResult, so it must be set before
            // this call. If it is null, the NullPointerException reaches the caller from this
            // line, because the catch handles only JSONException.
            jsonObject.put("deviceNo", App.userResult.getChoose());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonObject.toString());
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).getRepairRecord(PrefUtil.getString(context, "token", ""),
                requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RepairRecords>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RepairRecords> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // Only the payload crosses to the callback. The code and message of a
                            // successful reply are not passed on.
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
                        // Errors on this read path are mapped exactly like the writes, so a failed
                        // page load shows the same server_error or connect_timeout text.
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
     * Pages through one store's evaluations. Unlike the other body-building methods, it serializes
     * a HashMap with Gson instead of filling a JSONObject.
     */
    @Override
    public void getOutletsEvaluation(final Context context, int serverStoreId, int page, int pageSize,
                                     final OnObjectHttpCallBack<StoreEvaluation> callBack) {
        Gson gson = new Gson();
        // The raw HashMap holds boxed Integers, which Gson writes as JSON numbers. With
        // serverStoreId 7, page 1 and pageSize 10 the body carries "serverStoreId":7, "page":1 and
        // "pageSize":10, in the map's iteration order, which does not affect the JSON meaning.
        HashMap hashMap = new HashMap();
        hashMap.put("serverStoreId", serverStoreId);
        hashMap.put("page", page);
        hashMap.put("pageSize", pageSize);
        // All three values are ints and can never be null, so Gson's default of skipping null map
        // values never drops a field here.
        String json = gson.toJson(hashMap);
        // The single-argument create path is not used: the media type and the JSON string are
        // passed together, as in the JSONObject-based methods.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).getOutletsEvaluation(PrefUtil.getString(context, "token", ""),
                requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<StoreEvaluation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<StoreEvaluation> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // The StoreEvaluation payload is unwrapped on success. A reply with
                            // any other code never delivers data, even if the envelope carries
                            // some.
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
     * Loads one store's details by serverStoreId, sent without a body, and delivers the unwrapped
     * StoreInfo.
     */
    @Override
    public void getOutletsDetail(final Context context, int serverStoreId, final OnObjectHttpCallBack<StoreInfo> callBack) {
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).getOutletsDetail(PrefUtil.getString(context, "token", ""),
                serverStoreId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<StoreInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<StoreInfo> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // A successful reply passes getData() as is. A caller should check it
                            // before use, because this method does not.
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
     * Lists the collected stores for a position. Longitude and latitude are passed as strings,
     * unchanged and unparsed, and the callback is the array variant fed from a BaseArrayBean.
     */
    @Override
    public void getCollectOutlets(final Context context, String longitude, String latitude,
                                  final OnArrayHttpCallback<Stores> callBack) {
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).getCollectOutlets(PrefUtil.getString(context, "token", ""),
                longitude, latitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<Stores>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<Stores> baseArrayBean) {
                        Log.e("result", baseArrayBean.toString());
                        if ("8001".equals(baseArrayBean.getCode())) {
                            // On success the array payload goes to
                            // OnArrayHttpCallback.onSuccessful as returned by getData(), without
                            // filtering or sorting.
                            callBack.onSuccessful(baseArrayBean.getData());
                        } else if ("401".equals(baseArrayBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseArrayBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
     * Same request shape and routing as getCollectOutlets, with the coordinates forwarded as
     * strings, but it calls getAllOutlets on APIService.
     */
    @Override
    public void getAllOutlets(final Context context, String longitude, String latitude,
                              final OnArrayHttpCallback<Stores> callBack) {
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).getAllOutlets(PrefUtil.getString(context, "token", ""),
                longitude, latitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<Stores>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<Stores> baseArrayBean) {
                        Log.e("result", baseArrayBean.toString());
                        // A code other than the four handled ones, for instance "500" in the
                        // envelope, goes to onFailed with the server's own getMsg() text, not a
                        // local string.
                        if ("8001".equals(baseArrayBean.getCode())) {
                            callBack.onSuccessful(baseArrayBean.getData());
                        } else if ("401".equals(baseArrayBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else if ("405".equals(baseArrayBean.getCode())) {
                            callBack.toLogout();
                        } else {
                            callBack.onFailed(baseArrayBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
     * Fetches one repair record by id, passed directly as an APIService argument with no body, and
     * hands the unwrapped RepairRecordInfo to the callback.
     */
    @Override
    public void getRepairRecordDetail(final Context context, int id, final OnObjectHttpCallBack<RepairRecordInfo> callBack) {
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).getRepairRecordDetail(PrefUtil.getString(context, "token", ""),
                id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RepairRecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RepairRecordInfo> baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // Only the payload crosses over. Callers that need the code must rely
                            // on the routing here: onSuccessful means the code was "8001".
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
     * Updates a repair application. id, serverDescribe and state go into a JSON body, state is an
     * int forwarded as given, and the whole bean returns on success.
     */
    @Override
    public void toCancelRepair(final Context context, int id, String serverDescribe,
                               int state, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: id 3, serverDescribe "no-show" and state 2 produce a body with "id":3,
            // "serverDescribe":"no-show" and "state":2. A null serverDescribe drops that key.
            jsonObject.put("id", id);
            jsonObject.put("serverDescribe", serverDescribe);
            jsonObject.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonObject.toString());
        RetrofitUtils.newInstance("https://gateway.example:9051/")
                .create(APIService.class).toCancelRepair(PrefUtil.getString(context, "token", ""),
                requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        Log.e("result", baseObjectBean.toString());
                        if ("8001".equals(baseObjectBean.getCode())) {
                            // Success passes the envelope, as toRepair does, so both ends of a
                            // repair application report back the same way.
                            callBack.onSuccessful(baseObjectBean);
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
                        // The error mapping matches every other method in this class. Changing the
                        // texts means editing each onError, since no shared handler exists.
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
