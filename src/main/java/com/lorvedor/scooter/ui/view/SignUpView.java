/*
 * Declares getters for the phone number, verify code, password and confirmation. It also declares
 * callbacks for a sent code, for binding and for a web view.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: SignUpView
 */


public interface SignUpView extends BaseView {

    String getPhone();

    String getVerifyCode();

    String getPassword();

    String getConfirmPassword();

    void getVerifyCodeSuccess();

    void toBound();

    void toWebView();
}
