/*
 * Declares getters for the phone number and password, plus navigation callbacks after login. Home
 * and binding each come in a normal and a visitor variant, and there are also sign-up and
 * forgot-password targets.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: LoginView
 */


public interface LoginView extends BaseView {

    void toSignUp();

    String getPhone();

    String getPassword();

    void toHome();

    void toHomeVisitor();

    void toBound();

    void toBoundVisitor();

    void toForgot();
}
