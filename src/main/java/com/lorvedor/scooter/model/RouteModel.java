/*
 * Contract for route history: the routes in a given month, and detail strings for a day or for one
 * route, all returned through array callbacks.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.bean.Route;

public interface RouteModel {


    void getRouteRecord(Context context, String month, OnArrayHttpCallback<Route> callBack);

    void getDayRouteDetail(Context context, String date, OnArrayHttpCallback<String> callBack);

    void getRouteDetail(Context context, int routeId, OnArrayHttpCallback<String> callBack);

}
