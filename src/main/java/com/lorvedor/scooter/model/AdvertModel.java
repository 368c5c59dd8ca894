/*
 * Contract for fetching an advertisement; the result arrives through the callback rather than a
 * return value.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Advertisement;

/**
 * 广告
 */

public interface AdvertModel {

    void getAdvert(Context context, OnObjectHttpCallBack<Advertisement> callBack);

}
