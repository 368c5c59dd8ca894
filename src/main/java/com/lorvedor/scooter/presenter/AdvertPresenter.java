/*
 * Presenter contract adding a single advertisement-image request to BasePresenter.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface AdvertPresenter extends BasePresenter {

    /**
     * 获取广告图
     */
    void getAdvert();
}
