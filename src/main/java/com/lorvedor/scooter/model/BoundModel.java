package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Account;
import com.lorvedor.scooter.bean.DeviceNo;
import com.lorvedor.scooter.bean.NewChoose;

/**
 * 绑定小车
 */

public interface BoundModel {

    /**
     * 绑定小车
     *
     * @param context
     * @param deviceNo
     * @param bindName
     * @param bindPhone
     * @param bindCode
     * @param bindRemark
     * @param bindAddress
     * @param bindCity
     * @param bindArea
     * @param callBack
     */
    void toBound(Context context, String deviceNo, String bindName,
                 String bindPhone, String bindCode, String bindRemark,
                 String bindAddress, String bindCity, String bindArea,
                 OnObjectHttpCallBack<DeviceNo> callBack);

    /**
     * 解绑小车
     *
     * @param context
     * @param refreshType
     * @param callBack
     */
    void unBound(Context context, String refreshType, OnObjectHttpCallBack<NewChoose> callBack);

    /**
     * 判断当前车子是否是主账号
     *
     * @param context
     * @param deviceId
     * @param callBack
     */
    void isOwner(Context context, String deviceId, OnObjectHttpCallBack<Integer> callBack);

    /**
     * 获得小车子账号资料
     *
     * @param context
     * @param deviceId
     * @param callBack
     */
    void getChildAccount(Context context, String deviceId, OnObjectHttpCallBack<Account> callBack);

    /**
     * 删除子账号
     *
     * @param context
     * @param deviceId
     * @param accountId
     * @param callBack
     */
    void unBoundChildAccount(Context context, String deviceId, int accountId, OnObjectHttpCallBack<BaseObjectBean> callBack);

}
