/*
 * Declares getters for the current, new and confirmation passwords, plus a single navigation to
 * login.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: ChangePasswordView
 */


public interface ChangePasswordView extends BaseView {

    String getCurrentPassword();

    String getPassword();

    String getConfirmPassword();

    void toLogin();
}
