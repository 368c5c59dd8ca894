/*
 * Contract for paged message queries, covering scooter fault records and general messages filtered
 * by type; each page is picked by pageNo and pageSize.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.bean.ScooterException;

/**
 * 消息模块的接口
 */

public interface MessageModel {

    /**
     * 获取车辆异常信息
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param callBack
     */
    void getScooterException(Context context, int pageNo, int pageSize, OnObjectHttpCallBack<ScooterException> callBack);

    /**
     * messageType selects which kind of message list comes back.
     */
    void getMessages(Context context, int messageType, int pageNo, int pageSize, OnObjectHttpCallBack<Message> callBack);

}
