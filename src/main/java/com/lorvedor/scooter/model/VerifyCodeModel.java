/*
 * Contract for asking the server to text a verification code to a phone; the callback gets the raw
 * response.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;

/**
 * 获取短信验证码
 */

public interface VerifyCodeModel {

    void getVerifyCode(Context context, String phone, OnObjectHttpCallBack<BaseObjectBean> callBack);
}
