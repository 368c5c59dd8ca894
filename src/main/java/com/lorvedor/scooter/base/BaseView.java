package com.lorvedor.scooter.base;

import android.content.Context;

/**
 * Presenters report errors, progress, logout and lost access through this interface rather than
 * through a concrete screen.
 */
public interface BaseView {

    /**
     * Display the error message
     *
     * @param msg
     */
    void showErrorMsg(String msg);

    /**
     * Show progress bar
     */
    void showProgress();

    /**
     * Hide progress bar
     */
    void hideProgress();


    /**
     * Back to the login screen
     */
    void toLogout();


    /**
     * No access
     */
    void lossAuthority();

    /**
     * get the context
     */
    Context getCurContext();
}
