package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.AlipayResult;
import com.lorvedor.scooter.bean.WechatResult;

/**
 * 支付模块的接口
 */

public interface PayModel {

    /**
     * 支付宝支付_获取加密信息
     *
     * @param context
     * @param type
     * @param callBack
     */
    void alipay(Context context, int type, OnObjectHttpCallBack<AlipayResult> callBack);

    /**
     * 微信支付_获取加密信息
     *
     * @param context
     * @param type
     * @param callBack
     */
    void wxpay(Context context, int type, OnObjectHttpCallBack<WechatResult> callBack);

}
