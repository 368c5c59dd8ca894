/*
 * Declares the string getters through which an implementing screen supplies the device number,
 * timestamp, owner, battery type, capacity and voltage, province and city. It also declares the
 * callbacks for an ownership result with a code, scooter info, and navigation to scan, web view or
 * the next step.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.DeviceNo;
import com.lorvedor.scooter.bean.ScooterInfo;

/**
 * @ClassName: BoundView
 */


public interface BoundView extends BaseView {

    /**
     * Battery values, including capacity and voltage, are supplied as strings rather than numbers.
     */
    String getDeviceNo();

    String getTimeStamp();

    String getOwnerId();

    String getBatteryType();

    String getBatteryCapacity();

    String getBatteryVoltage();

    String getProvince();

    String getCity();

    void isOwner(int code, boolean isOwner);

    void getEquTypeSuccess(ScooterInfo info);

    void toScan();

    void toWebView();

    void toNext(DeviceNo deviceNo);
}
