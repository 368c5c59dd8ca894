/*
 * Contract for registering with a phone number, SMS code and password; the new user comes back
 * through the callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;

/**
 * 注册
 */

public interface SignUpModel {

    void toSignUp(Context context, String phone, String code, String pwd,
                  OnObjectHttpCallBack<User> callBack);
}
