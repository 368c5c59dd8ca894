package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Paged messages start at messageId, with type selecting the paging mode and size the page length;
 * fault messages are paged per vehicle.
 */
public interface MessagePresenter extends BasePresenter {

    /**
     * 获取消息列表
     *
     * @param messageId 从messageId开始
     * @param type      分页类型
     * @param size      一页的大小
     */
    void getMessages(int messageId, int type, int size);

    /**
     * 获取故障消息列表
     *
     * @param equId 车辆id
     * @param size  一页的大小
     */
    void getScooterException(int equId, int size);
}
