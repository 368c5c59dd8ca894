/*
 * Presenter contract adding one battery-info request to BasePresenter.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface BatteryPresenter extends BasePresenter {

    /**
     * 获取电池固件信息
     */
    void getBatteryInfo();
}
