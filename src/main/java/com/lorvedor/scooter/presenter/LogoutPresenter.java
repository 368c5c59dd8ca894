/*
 * Presenter contract adding a single logout action to BasePresenter.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface LogoutPresenter extends BasePresenter {

    /**
     * 退出登录
     */
    void toLogout();
}
