/*
 * Keeps one shared OkHttpClient and an executor that runs tasks on the main thread.
 * RequestCall.execute builds the OkHttp Call, then passes it to execute here, which enqueues it.
 * On OkHttp's worker thread the response is checked and parsed by the Callback. The success or
 * error result is then posted to the main looper, and the response body is closed in every branch
 * after parsing.
 */
package com.lorvedor.scooter.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lorvedor.scooter.okhttp.builder.GetBuilder;
import com.lorvedor.scooter.okhttp.builder.HeadBuilder;
import com.lorvedor.scooter.okhttp.callback.Callback;
import com.lorvedor.scooter.okhttp.request.RequestCall;
import com.lorvedor.scooter.okhttp.utils.L;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 对 OkHttp 的简单封装：OkHttpUtils.get().url(...).build().execute(callback)。
 * 网络请求在 OkHttp 的线程池中执行，结果与进度回调都切回主线程。
 */
public class OkHttpUtils {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            // getInstance always passes null, so this default client is always the one used:
            // 10-second connect timeout, 60-second read and write timeouts.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        mOkHttpClient = okHttpClient;
        // The Handler is bound to the main looper, so posted work runs on the UI thread whichever
        // thread calls execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        mDelivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 主线程执行器
     */
    public Executor getDelivery() {
        return mDelivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static HeadBuilder head() {
        return new HeadBuilder();
    }

    /**
     * 异步执行请求，结果通过 callback 在主线程回调
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        // The id is read before enqueuing and passed to every callback method, so one Callback can
        // serve several requests.
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is still reported as an error,
                    // not as a success.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // With no callback the response is dropped, but the finally block still closes
                    // the body.
                    if (callback == null) {
                        return;
                    }
                    if (!callback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs on OkHttp's worker thread; any exception it throws falls into
                    // the catch and becomes onError.
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // Runs even when the callback has already consumed or closed the body stream.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        // Logged even when there is no callback to notify.
        L.e("request failed: " + e);
        if (callback == null) return;
        mDelivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        if (callback == null) return;
        mDelivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}
