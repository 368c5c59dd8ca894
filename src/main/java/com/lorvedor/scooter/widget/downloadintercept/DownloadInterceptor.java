/*
 * An OkHttp interceptor that reports download progress while the response body is read. intercept
 * passes the request on and swaps the body for a wrapper whose source counts bytes as the caller
 * consumes them. Each read recomputes a whole percentage against the body's content length, or
 * against the size given at construction when that length is not positive. The percentage is
 * posted to the main thread only when it changes, and nothing is reported while neither size is
 * known.
 */
package com.lorvedor.scooter.widget.downloadintercept;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载拦截器：把响应体包一层，边读边统计已下载字节数，按百分比通过 DownloadListener.onProgress 回调（主线程）。
 * 响应没有 Content-Length 时使用构造时给出的文件大小。
 */
public class DownloadInterceptor implements Interceptor {

    private final DownloadListener downloadListener;
    // 预知的文件大小（字节），<= 0 表示未知
    private final long fileSize;

    public DownloadInterceptor(DownloadListener listener) {
        this(listener, -1L);
    }

    public DownloadInterceptor(DownloadListener listener, long fileSize) {
        this.downloadListener = listener;
        this.fileSize = fileSize;
    }

    /**
     * @param fileSize 文件大小（字节）的文本形式，无法解析时视为未知
     */
    public DownloadInterceptor(DownloadListener listener, String fileSize) {
        this(listener, parseSize(fileSize));
    }

    private static long parseSize(String size) {
        if (size == null) return -1L;
        try {
            // The text is parsed as a double, so decimal or exponent text such as "1.5e3" works;
            // the fraction is truncated, giving 1500.
            return (long) Double.parseDouble(size.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // A response without a body is passed on unchanged, with no progress tracking.
        if (body == null) {
            return response;
        }
        return response.newBuilder()
                .body(new DownloadResponseBody(body, downloadListener, fileSize))
                .build();
    }

    /**
     * 统计读取字节数的响应体
     */
    private static class DownloadResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final DownloadListener listener;
        private final long knownSize;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private BufferedSource bufferedSource;
        /**
         * Holds the last percentage posted; it is shared by all reads of this body so repeated
         * values are dropped.
         */
        private int lastProgress = -1;

        DownloadResponseBody(ResponseBody responseBody, DownloadListener listener, long knownSize) {
            this.responseBody = responseBody;
            this.listener = listener;
            this.knownSize = knownSize;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is created once and cached, so every read goes through the same counting
            // source and its running total.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long total = contentLength() > 0 ? contentLength() : knownSize;
                    // -1 signals the end of the stream and is not added to the running total.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                    }
                    if (listener != null && total > 0) {
                        // End of stream always reports 100. Otherwise the ratio is capped at 100
                        // in case more bytes arrive than the size claimed; for example, 500 of
                        // 2000 bytes gives 25.
                        int progress = bytesRead == -1 ? 100
                                : (int) Math.min(100, totalBytesRead * 100 / total);
                        // 百分比变化时才回调
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final int p = progress;
                            // The callback runs on the main thread, so it can update views
                            // directly; p is a final copy for the runnable.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(p);
                                }
                            });
                        }
                    }
                    return bytesRead;
                }
            };
        }
    }
}
