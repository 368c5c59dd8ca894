package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Firmware check and update. The check uses the vehicle number, while the update addresses the
 * device by its Bluetooth MAC and a local package path.
 */
public interface OTAPresenter extends BasePresenter {

    /**
     * 检查固件版本
     */
    void checkFirmware(String equNo);

    /**
     * @param bleMac   蓝牙mac地址
     * @param filePath 升级包存放路径
     * @param updateId 升级类型
     *                 0:蓝牙主控
     *                 1:蓝牙其他固件
     *                 2:单片机主控
     */
    void toUpdateFirmware(String bleMac, String filePath, int updateId);
}
