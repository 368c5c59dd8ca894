/*
 * Declares callbacks for routes: a list of route records, then one route's points as strings.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.Route;

import java.util.List;

/**
 * @ClassName: RouteView
 */


public interface RouteView extends BaseView {

    void showRouteRecord(List<Route> routeList);

    void showRouteDetail(List<String> pointsList);
}
