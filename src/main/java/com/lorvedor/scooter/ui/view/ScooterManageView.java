/*
 * Declares a getter for the device number and callbacks for scooter details, each edited field and
 * a return.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.ScooterInfo;

/**
 * @ClassName: ScooterManageView
 */


public interface ScooterManageView extends BaseView {

    String getDeviceNo();

    void showScooterDetail(ScooterInfo scooterInfo);

    /**
     * Each change method receives only the one new string value, not a refreshed ScooterInfo.
     */
    void changeScooterName(String name);

    void changeBatteryCapacity(String capacity);

    void changeBatteryType(String type);

    void changeBatteryVoltage(String voltage);

    void toReturn();
}
