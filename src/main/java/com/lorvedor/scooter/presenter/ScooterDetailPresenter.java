package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Vehicle detail and edits. The nickname, battery type, capacity and voltage are all passed as
 * strings, and unbinding takes an accountId. getScooterDetail takes no vehicle id.
 */
public interface ScooterDetailPresenter extends BasePresenter {

    /**
     * 获取车辆详情
     */
    void getScooterDetail();

    /**
     * 车辆解绑
     *
     * @param accountId 解绑用户的accountId
     */
    void unBound(String accountId);

    /**
     * 更改车辆昵称
     *
     * @param name 车辆名称
     */
    void changeScooterName(String name);

    /**
     * 更改电池类型
     *
     * @param batteryType 电池类型名称
     */
    void toUpdateBatteryType(String batteryType);

    /**
     * 更改电池容量
     *
     * @param capacity 电池容量
     */
    void toUpdateBatteryCapacity(String capacity);

    /**
     * 更改电池电压
     *
     * @param voltage 电池电压
     */
    void toUpdateBatteryVoltage(String voltage);
}
