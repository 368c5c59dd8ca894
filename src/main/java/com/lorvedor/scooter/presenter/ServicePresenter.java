/*
 * Presenter contract for lock state, the purchase inspection report and its update, and
 * smart-service expiry time.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface ServicePresenter extends BasePresenter {

    /**
     * 获取车辆锁定状态
     */
    void getLockState();

    /**
     * 获取购车时的体检报告
     */
    void getMedicalReport();

    /**
     * 更改体检报告
     */
    void toMedical();

    /**
     * 获取智能服务到期时间
     */
    void getExpiredTime();
}
