/*
 * Contract for the smart-service module: it fetches the available service plans and the service
 * expiry time, and each answer comes back through its own typed callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.ExpiredTime;
import com.lorvedor.scooter.bean.ServicePlans;

/**
 * 智能服务模块的接口
 */

public interface IntelligentServiceModel {

    /**
     * 获取服务方案
     *
     * @param context
     * @param callBack
     */
    void getPlanList(Context context, OnObjectHttpCallBack<ServicePlans> callBack);

    void getExpiredTime(Context context, OnObjectHttpCallBack<ExpiredTime> callBack);

}
