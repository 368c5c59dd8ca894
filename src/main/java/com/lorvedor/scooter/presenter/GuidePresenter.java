/*
 * Presenter contract for the guide screen, offering only visitor login.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface GuidePresenter extends BasePresenter {

    /**
     * 访客登录
     */
    void toLoginByVisitor();
}
