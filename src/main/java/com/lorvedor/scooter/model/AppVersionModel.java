package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.AppVersion;

/**
 * app新版本
 */

public interface AppVersionModel {
    /**
     * 检测最新的app版本
     *
     * @param context
     * @param callBack
     */
    void checkAppVersion(Context context, OnObjectHttpCallBack<AppVersion> callBack);

    /**
     * 下载最新版本的app
     *
     * @param downloadLink
     */
    void downloadFile(String downloadLink);

}
