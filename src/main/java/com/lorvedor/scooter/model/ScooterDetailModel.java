/*
 * Contract for one scooter's detail screen, keyed by deviceId. It loads the scooter's info, saves
 * battery codes, checks for and starts firmware updates, and switches the VCU.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.FirmwareVersion;
import com.lorvedor.scooter.bean.ScooterInfo;

public interface ScooterDetailModel {

    void getScooterDetail(Context context, String deviceId,
                          OnObjectHttpCallBack<ScooterInfo> callBack);

    void toUpdateBatteryInfo(Context context, String deviceId,
                             String batteryId, String batteryQrcode, String lithiumCode,

                             OnObjectHttpCallBack<BaseObjectBean> callBack);

    void checkFirmware(Context context, String deviceId,
                       OnObjectHttpCallBack<FirmwareVersion> callBack);

    /**
     * Starts the firmware update named by taskId; updateType selects the kind of update.
     */
    void toUpdateFirmware(Context context, String deviceId,
                          String taskId, int updateType,
                          OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * Switches the scooter's VCU to vcuType, with the outcome returned as a generic response.
     */
    void changeVcu(Context context, String deviceId, String vcuType,
                   OnObjectHttpCallBack<BaseObjectBean> callBack);

}
