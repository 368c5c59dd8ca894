/*
 * Presenter contract for password reset, covering the verification-code request and the reset
 * submission.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface ResetPasswordPresenter extends BasePresenter {

    /**
     * 获取验证码
     */
    void getVerifyCode();

    /**
     * 重置密码
     */
    void toResetPassword();
}
