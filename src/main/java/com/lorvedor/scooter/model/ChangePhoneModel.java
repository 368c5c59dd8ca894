/*
 * Contract for switching the account phone number, which needs the old and new numbers, a
 * verification code and the password, with the result returned through a callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;

/**
 * 修改手机号
 */

public interface ChangePhoneModel {

    void toChangePhone(Context context, String oldPhone, String newPhone,
                       String verifyCode, String password,
                       OnObjectHttpCallBack<BaseObjectBean> callBack);

}
