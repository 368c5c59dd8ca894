package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;

/**
 * 修改小车的信息
 */

public interface EditScooterModel {

    /**
     * 修改小车名称
     *
     * @param context
     * @param deviceNo
     * @param displayName
     * @param callBack
     */
    void changeScooterName(Context context, String deviceNo, String displayName, OnObjectHttpCallBack<String> callBack);

}
