/*
 * Declares the two outcomes of a login: success with no data, or failure with one string.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: TokenView
 */


public interface TokenView extends BaseView {

    void loginSuccess();

    void loginFailed(String loginSettings);
}
