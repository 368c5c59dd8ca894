/*
 * Fetches battery information as a plain string, delivered through the given callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;

/**
 * 获取电池二维码
 */

public interface BatteryModel {

    void getBatteryInfo(Context context, OnObjectHttpCallBack<String> callBack);


}
