/*
 * Presenter contract adding a single password-change action to BasePresenter.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface ChangePasswordPresenter extends BasePresenter {

    /**
     * 修改密码
     */
    void toChangePassword();
}
