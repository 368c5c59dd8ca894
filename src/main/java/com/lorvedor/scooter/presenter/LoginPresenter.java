/*
 * Presenter contract offering both account login and visitor login on top of BasePresenter.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    /**
     * 登录
     */
    void toLogin();

    /**
     * 访客登录
     */
    void toLoginByVisitor();
}
