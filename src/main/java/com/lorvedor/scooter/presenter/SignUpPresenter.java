/*
 * Presenter contract for registration, covering the verification-code request and the sign-up
 * submission.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface SignUpPresenter extends BasePresenter {

    /**
     * 获取验证码
     */
    void getVerifyCode();

    /**
     * 注册
     */
    void toSignUp();
}
