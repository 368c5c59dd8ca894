package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Riding routes: current location, all routes of a user, the routes of one day, and one route's
 * detail by id.
 */
public interface RoutePresenter extends BasePresenter {

    /**
     * 定位
     */
    void getLocation();

    /**
     * 获取骑行路线列表
     *
     * @param userId 用户id
     */
    void getRouteRecord(String userId);

    /**
     * 获取某天骑行路线列表
     *
     * @param time 某天时间
     */
    void getDayRouteDetail(String time);

    /**
     * 获取路线详情
     *
     * @param routeId 路线id
     */
    void getRouteDetail(int routeId);
}
