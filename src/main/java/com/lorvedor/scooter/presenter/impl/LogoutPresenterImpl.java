/*
 * Sends a logout request through the model and, on success, tells the view to go to login without
 * reading the reply body. Failures show the message, and the callback's authority and logout
 * signals go to lossAuthority and toLogout. Each view call is skipped once onDestroy has cleared
 * the view.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.model.impl.LogoutModelImpl;
import com.lorvedor.scooter.presenter.LogoutPresenter;
import com.lorvedor.scooter.ui.view.LogoutView;

public class LogoutPresenterImpl implements LogoutPresenter {

    private Context mContext;
    private LogoutView mLogoutView;
    private LogoutModelImpl mLogoutModelImpl;

    public LogoutPresenterImpl(LogoutView logoutView) {
        mLogoutView = logoutView;
        mContext = mLogoutView.getCurContext();
        mLogoutModelImpl = new LogoutModelImpl();
    }

    @Override
    public void toLogout() {
        // The view's toLogout, reached through the callback's signal, is a separate path from the
        // toLogin call made on success.
        mLogoutModelImpl.toLogout(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                if (null != mLogoutView) {
                    mLogoutView.toLogin();
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mLogoutView) {
                    mLogoutView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mLogoutView) {
                    mLogoutView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mLogoutView) {
                    mLogoutView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view is what stops the callbacks from delivering results; System.gc only
        // requests a collection.
        mLogoutView = null;
        System.gc();
    }
}
