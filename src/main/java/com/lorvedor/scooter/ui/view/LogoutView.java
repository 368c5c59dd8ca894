/*
 * Declares one callback that sends the user back to login.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: LogoutView
 */


public interface LogoutView extends BaseView {

    void toLogin();
}
