/*
 * Contract for sending one image file to the server; the callback receives the wrapper holding its
 * address.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.UrlResult;

import java.io.File;

/**
 * 上传图片，成功后返回图片的url
 */

public interface UploadImageModel {

    void toUploadImage(Context context, File file, OnObjectHttpCallBack<UrlResult> callBack);
}
