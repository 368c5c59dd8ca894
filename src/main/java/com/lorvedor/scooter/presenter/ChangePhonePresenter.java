/*
 * Presenter contract for changing the phone number, covering both the verification-code request
 * and the submission.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

public interface ChangePhonePresenter extends BasePresenter {

    /**
     * 获取验证码
     */
    void getVerifyCode();

    /**
     * 修改手机号
     */
    void toChangePhone();
}
