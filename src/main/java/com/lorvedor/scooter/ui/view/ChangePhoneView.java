/*
 * Declares getters for the new phone number, code and password, plus callbacks for a sent verify
 * code and a return to login.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: ChangePhoneView
 */


public interface ChangePhoneView extends BaseView {

    String getNewPhone();

    String getCode();

    String getPassword();

    void toLogin();

    void getVerifyCodeSuccess();
}
