/*
 * Three ways to log in, each yielding a User through the callback: with phone and password, with
 * no credentials passed, or as a visitor.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;

/**
 * 登陆模块的接口
 */

public interface LoginModel {

    void login(Context context, String phone, String password,
               OnObjectHttpCallBack<User> callBack);

    void login(Context context, OnObjectHttpCallBack<User> callBack);

    void loginByVisitor(Context context, OnObjectHttpCallBack<User> callBack);
}
