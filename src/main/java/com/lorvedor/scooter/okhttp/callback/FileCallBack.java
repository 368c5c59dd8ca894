/*
 * Downloads the response body to a file on OkHttp's worker thread, reading 2048 bytes at a time.
 * It posts inProgress to the main thread each time the whole-percent value changes, then returns
 * the File, which OkHttpUtils delivers to onResponse.
 */
package com.lorvedor.scooter.okhttp.callback;

import com.lorvedor.scooter.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 下载文件的回调：把响应体写到 destFileDir/destFileName，写入过程中在主线程回调 inProgress
 */
public abstract class FileCallBack extends Callback<File> {

    // 目标文件存储的文件夹路径
    private final String destFileDir;
    // 目标文件存储的文件名
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length; the total > 0 check then skips
            // every progress report.
            final long total = response.body().contentLength();
            long sum = 0;

            File dir = new File(destFileDir);
            // A missing directory is created; if that fails, the IOException reaches onError
            // through OkHttpUtils.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create dir " + destFileDir);
            }
            File file = new File(dir, destFileName);
            // An existing file with the same name is overwritten from the start.
            fos = new FileOutputStream(file);
            int len;
            int lastPercent = -1;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (total > 0) {
                    // Declared final so each posted Runnable keeps its own value. For example,
                    // with total 1,000,000 the first 2048-byte chunk gives percent 0, which
                    // differs from -1 and is posted; the next post comes when sum reaches 10,240,
                    // at percent 1, so there are at most 101 posts.
                    final float progress = sum * 1.0f / total;
                    // 百分比变化时才切到主线程回调
                    int percent = (int) (progress * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                            @Override
                            public void run() {
                                inProgress(progress, total, id);
                            }
                        });
                    }
                }
            }
            fos.flush();
            return file;
        } finally {
            // Close failures are ignored, so they never replace the result or the exception
            // already thrown.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
    }
}
