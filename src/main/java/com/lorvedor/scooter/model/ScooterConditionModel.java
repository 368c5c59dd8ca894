package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.ScooterCondition;

/**
 * 首页车子的接口
 */

public interface ScooterConditionModel {

    /**
     * 获取坐垫,座桶,防盗锁的状态
     *
     * @param context
     * @param callBack
     */
    void getLockState(Context context, OnObjectHttpCallBack<LockState> callBack);

    /**
     * 获取车辆状态,包括坐垫,座桶,防盗锁的状态
     *
     * @param context
     * @param callBack
     */
    void getScooterCondition(Context context, OnObjectHttpCallBack<ScooterCondition> callBack);

    /**
     * 获取车子的定位信息
     *
     * @param context
     * @param callBack
     */
    void getLocation(Context context, OnObjectHttpCallBack<ScooterCondition> callBack);

    /**
     * 车子解锁
     *
     * @param context
     * @param type
     * @param callBack
     */
    void setScooterLock(Context context, int type, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 坐垫解锁
     *
     * @param context
     * @param callBack
     */
    void setSeatLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 打开防盗锁
     *
     * @param context
     * @param type
     * @param callBack
     */
    void setAlarmLock(Context context, int type, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获取车子锁的状态
     *
     * @param context
     * @param callBack
     */
    void getScooterLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获取防盗锁的状态
     *
     * @param context
     * @param callBack
     */
    void getAlarmLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 切换小车,选中当前的小车
     *
     * @param context
     * @param deviceNo
     * @param callBack
     */
    void changeScooterChoose(Context context, String deviceNo, OnObjectHttpCallBack<String> callBack);

    /**
     * 远程控制
     *
     * @param context
     * @param optType
     * @param callBack
     */
    void remoteControl(Context context, int optType, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获取首页消息
     *
     * @param context
     * @param callBack
     */
    void getHomeMessage(Context context, OnArrayHttpCallback<HomeMessage> callBack);

    /**
     * 删除首页消息
     *
     * @param context
     * @param messageId
     * @param callBack
     */
    void toDeleteMessage(Context context, int messageId, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 查看是否有新消息
     *
     * @param context
     * @param callBack
     */
    void haveNewMessage(Context context, OnObjectHttpCallBack<Boolean> callBack);

    void getDayRidingStatistics(Context context, OnObjectHttpCallBack<DayRidingStatistics> callBack);

}
