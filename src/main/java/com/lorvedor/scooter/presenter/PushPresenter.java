package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Push settings; the fault flag is passed as a String, the overspeed flag as an int.
 */
public interface PushPresenter extends BasePresenter {

    /**
     * 获取推送设置
     */
    void getPushSettings();

    /**
     * 保存推送设置
     *
     * @param isFault     是否故障推送
     * @param isOverspeed 是否超速推送
     */
    void setPush(String isFault, int isOverspeed);
}
