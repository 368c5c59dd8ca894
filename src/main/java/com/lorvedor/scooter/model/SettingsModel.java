package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.ScooterSettings;

/**
 * 车辆设置：读取设置项，下发灯光、控制器、声音、仪表、防盗和 SOS 设置
 */

public interface SettingsModel {

    /**
     * 获取当前车辆的全部设置项
     */
    void getAllSettings(Context context, OnObjectHttpCallBack<ScooterSettings> callBack);

    /**
     * 获取某一类设置
     */
    void getScooterSettings(Context context, int type, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 设置仪表
     */
    void setMeter(Context context, int type, int status, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 设置灯光
     */
    void setLight(Context context, int front_status, String front_color, int front_color_number,
                  int front_color_random, int front_mode, int back_status,
                  OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 设置控制器
     */
    void setController(Context context, int type, int level, int status, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 设置防盗
     */
    void setSecurity(Context context, int status, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 设置声音
     */
    void setSound(Context context, int volume, int octave, int mode, int voice, int speed,
                  int sensitivity, int status, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 公网 SOS 报警方式
     */
    void setSosAlarmMode(Context context, int mode, OnObjectHttpCallBack<BaseObjectBean> callBack);
}
