/*
 * Defines what OkHttpUtils.execute calls. validateReponse and parseNetworkResponse run on OkHttp's
 * worker thread, while onError and onResponse are posted to the main thread, each with the
 * request's id.
 */
package com.lorvedor.scooter.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在工作线程把响应转成 T，其余方法在主线程回调
 */
public abstract class Callback<T> {

    /**
     * 进度（上传或下载），主线程
     *
     * @param progress 0~1
     * @param total    总字节数
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * 响应是否算成功，默认 2xx
     */
    public boolean validateReponse(Response response, int id) {
        // isSuccessful is true only for codes 200 to 299; a false result makes OkHttpUtils report
        // an IOException that quotes the code.
        return response.isSuccessful();
    }

    /**
     * 工作线程中解析响应
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
