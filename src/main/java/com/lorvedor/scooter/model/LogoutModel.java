/*
 * Contract for logging out from the profile screen, with the server response returned through the
 * callback.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;

/**
 * 在个人信息界面退出登陆
 */

public interface LogoutModel {

    void toLogout(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

}
