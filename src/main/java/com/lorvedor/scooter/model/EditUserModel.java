/*
 * Contract for updating one user profile field, chosen by an int type, with a string value.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;

public interface EditUserModel {

    void toEditUser(Context context, int editType, String value,
                    OnObjectHttpCallBack<BaseObjectBean> callBack);
}
