package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.PushSettings;

public interface PushModel {


    /**
     * 设置推送
     *
     * @param context
     * @param deviceNo
     * @param pushSwitch
     * @param callBack
     */
    void setPush(Context context, String deviceNo, int pushSwitch, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获得当前小车推送设置
     *
     * @param context
     * @param callBack
     */
    void getPushSettings(Context context, OnObjectHttpCallBack<PushSettings> callBack);


    void setClientId(Context context, String deviceNo, String clientId);

}
