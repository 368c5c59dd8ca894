package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Charging stations: list all, or only collected ones, for a position given as latitude and
 * longitude strings. Detail, paged evaluations, collect and uncollect take the numeric station id.
 * Evaluation paging uses type for the mode and item for the page size.
 */
public interface OutletsPresenter extends BasePresenter {

    /**
     * 获取所有充电站
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void getAllOutlets(String latitude, String longitude);

    /**
     * 获取驿站收藏
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void getCollectedOutlets(String latitude, String longitude);

    /**
     * 获取驿站详情
     *
     * @param outletsId 充电站id
     */
    void getOutletsDetail(int outletsId);

    /**
     * 获取充电站评论
     *
     * @param station 充电站id
     * @param type    分页类型
     * @param item    一页展示数量
     */
    void getOutletsEvaluation(int station, int type, int item);

    /**
     * 收藏驿站
     *
     * @param stationId 充电站id
     */
    void toCollect(int stationId);

    /**
     * 取消收藏
     *
     * @param stationId 充电站id
     */
    void cancelCollect(int stationId);
}
