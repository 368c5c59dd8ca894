/*
 * Declares getters for the phone number, verify code, password and confirmation. It also declares
 * callbacks for a sent code and for navigation to binding or home.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: ResetPasswordView
 */


public interface ResetPasswordView extends BaseView {

    String getPhone();

    String getVerifyCode();

    String getPassword();

    String getConfirmPassword();

    void toBound();

    void toHome();

    void getVerifyCodeSuccess();
}
