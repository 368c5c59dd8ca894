/*
 * Contract for fetching riding data for one route, identified by its routeId.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.RidingData;

public interface RidingDataModel {

    void getRidingData(Context context, int routeId, OnObjectHttpCallBack<RidingData> callBack);

}
