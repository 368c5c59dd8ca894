/*
 * Checks whether a newer app build exists and downloads its package. checkAppVersion sends the
 * stored token, the app type constant and the installed version code. It runs the request off the
 * main thread and maps the reply code to a callback on the main thread. downloadFile streams the
 * response body to a fixed file on external storage entirely on I/O threads and reports nothing to
 * its caller; success and failure are only logged. writeFile and getVersionCode are the helpers
 * behind these two paths.
 */
package com.lorvedor.scooter.model.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.AppVersion;
import com.lorvedor.scooter.constant.AppCst;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.AppVersionModel;
import com.lorvedor.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class AppVersionModelImpl implements AppVersionModel {

    //下载的安装包保存的文件名
    private static final String APK_NAME = "chic.apk";

    @Override
    public void checkAppVersion(final Context context, final OnObjectHttpCallBack<AppVersion> callBack) {
        // The token comes from preferences under the key "token", empty when none is stored.
        // getVersionCode runs on the calling thread before the request is built.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .checkAppVersion(PrefUtil.getString(context, "token", ""), AppCst.APP_TYPE, getVersionCode(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<AppVersion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<AppVersion> result) {
                        Log.e("result", result.toString());
                        // Same dispatch as the other models: 8001 delivers the data, 401 calls
                        // onAuthority, 405 and 406 call toLogout, and anything else reports the
                        // server message.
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
                        // Any HTTP status leads to the server error text; connect and socket
                        // timeouts share the timeout text.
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
     * 下载新版本安装包，在io线程写入外部存储根目录的 chic.apk
     */
    @Override
    public void downloadFile(String downloadLink) {
        // Both subscription and observation use io threads, so the file write in onNext stays off
        // the main thread. With no callback, the caller cannot learn whether the download worked.
        RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                .downloadFile(downloadLink)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Every download targets the same file at the storage root;
                        // FileOutputStream without append truncates it, so an older package is
                        // replaced.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), APK_NAME);
                        // On false, the IOException has already been printed by writeFile, and
                        // nothing else happens.
                        if (writeFile(responseBody, file)) {
                            Log.e("result", "download finished: " + file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and the status is logged for HTTP failures; no
                        // retry and no user message follow.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            Log.e("result", ((HttpException) e).code() + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 把响应体写入文件，成功返回true
     */
    private boolean writeFile(ResponseBody body, File file) {
        // Both streams start as null so the finally block can tell which ones were opened before a
        // failure.
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = body.byteStream();
            output = new FileOutputStream(file);
            // Example: a 10000-byte body is read as 4096, 4096 and 1808 bytes. Only len bytes of
            // each chunk are written, since the last one is shorter; read returns -1 at the end of
            // the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A failure while closing is printed and swallowed, and the response body is closed
            // after this block in every case.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closing the body releases the HTTP connection behind it.
            body.close();
        }
    }

    /**
     * 当前安装的版本号，取不到时为0
     */
    private int getVersionCode(Context context) {
        try {
            // Reads versionCode of the installed package; flags 0 asks for no extra package
            // details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
