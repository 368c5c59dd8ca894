/*
 * Contract for changing the password from the profile screen; the old, new and confirmation values
 * go in, and the outcome returns through a generic response callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;

/**
 * 在个人信息界面修改密码
 */

public interface ChangePasswordModel {

    void toChangePassword(Context context, String oldPassword, String newPassword,
                          String confirmPassword, OnObjectHttpCallBack<BaseObjectBean> callBack);
}
