/*
 * Contract for resetting a password with a phone number and verification code; on success the User
 * comes back through the callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;

public interface ResetPasswordModel {

    void toResetPassword(Context context, String phone, String verifyCode,
                         String newPassword,
                         OnObjectHttpCallBack<User> callBack);
}
