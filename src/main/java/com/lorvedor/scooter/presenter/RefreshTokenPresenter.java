/*
 * Presenter contract whose only action logs the user in again.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface RefreshTokenPresenter extends BasePresenter {

    /**
     * 重新登录
     */
    void toLogin();
}
