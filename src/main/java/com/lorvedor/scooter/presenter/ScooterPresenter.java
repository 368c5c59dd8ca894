package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Home screen vehicle control. changeScooterChoose switches the selected vehicle. The vehicle
 * lock, alarm and remote commands take int state or command codes, and the seat unlock takes none.
 * Also covers location, home status, the daily riding summary, fault messages and the new-message
 * check.
 */
public interface ScooterPresenter extends BasePresenter {

    /**
     * 获取车辆列表
     */
    void getScooterList();

    /**
     * 更改choose
     */
    void changeScooterChoose(String choose);

    /**
     * 设置车辆解锁/锁定
     *
     * @param state 锁定/解锁状态
     */
    void setScooterLock(int state);

    /**
     * 设置座桶解锁
     */
    void setSeatLock();

    /**
     * 设置报警锁定/解锁
     *
     * @param state 锁定/解锁状态
     */
    void setAlarmLock(int state);

    /**
     * 远程控制
     *
     * @param control 控制命令
     */
    void remoteControl(int control);

    /**
     * 定位
     */
    void getLocation();

    /**
     * 获取首页状态
     */
    void getScooterCondition();

    /**
     * 获取当天骑行统计
     */
    void getDayRidingStatistics();

    /**
     * 获取型号
     */
    void getEquType(String equType);

    /**
     * 获取首页故障消息
     */
    void getHomeMessage();

    /**
     * 删除故障消息
     *
     * @param messageId 故障消息id
     */
    void toDeleteMessage(int messageId);

    /**
     * 是否有新的消息
     */
    void haveNewMessage();
}
