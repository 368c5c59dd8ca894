package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Smart-service subscription: expiry time, plan list, and payment by Alipay or WeChat Pay for a
 * chosen planId.
 */
public interface IntelligentServicePresenter extends BasePresenter {

    /**
     * 获取到期时间
     */
    void getExpiredTime();

    /**
     * 获取套餐列表
     */
    void getPlanList();

    /**
     * 支付宝支付
     *
     * @param planId 套餐id
     */
    void toAlipay(int planId);

    /**
     * 微信支付
     *
     * @param planId 套餐id
     */
    void toWechatPay(int planId);
}
