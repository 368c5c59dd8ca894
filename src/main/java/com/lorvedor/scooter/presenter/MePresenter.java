/*
 * Presenter contract combining a scooter-list fetch with an app version check.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface MePresenter extends BasePresenter {

    /**
     * 获取车辆列表
     */
    void getScooterList();

    /**
     * 检查App版本
     */
    void checkAppVersion();
}
