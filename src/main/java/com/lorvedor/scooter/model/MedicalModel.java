/*
 * Contract for the scooter health check: one call starts a check and another fetches its report,
 * and both answer through callbacks.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Report;

/**
 * 九号车体检
 */

public interface MedicalModel {

    /**
     * 九号车体检
     *
     * @param context
     * @param callBack
     */
    void toMedical(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);


    void getMedicalReport(Context context, OnObjectHttpCallBack<Report> callBack);

}
