package com.lorvedor.scooter.widget.downloadintercept;

/**
 * 下载进度监听
 */
public interface DownloadListener {
    /**
     * 开始下载
     */
    void onStartDownload();

    /**
     * 下载进度
     *
     * @param progress 0~100
     */
    void onProgress(int progress);

    /**
     * 下载完成
     */
    void onFinishDownload();

    /**
     * 下载失败
     */
    void onFail(String errorInfo);
}
