/*
 * Runs a login through LoginModelImpl and reports the outcome to a TokenView. On success the
 * returned User's token is saved in preferences under "token", and the user is stored in
 * App.userResult before the view gets loginSuccess, so code reacting to that call already sees the
 * new token.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.model.impl.LoginModelImpl;
import com.lorvedor.scooter.presenter.RefreshTokenPresenter;
import com.lorvedor.scooter.ui.view.TokenView;
import com.lorvedor.scooter.util.PrefUtil;

public class RefreshTokenPresenterImpl implements RefreshTokenPresenter {

    private Context mContext;
    private TokenView mTokenView;
    private LoginModelImpl mLoginModelImpl;

    public RefreshTokenPresenterImpl(TokenView view) {
        this.mTokenView = view;
        this.mContext = view.getCurContext();
        this.mLoginModelImpl = new LoginModelImpl();
    }

    @Override
    public void toLogin() {
        mLoginModelImpl.login(mContext, new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User user) {
                // With a null User the view is still told the login succeeded, but the stored
                // token and App.userResult stay as they were.
                if (null != user) {
                    PrefUtil.putString(mContext, "token", user.getToken());
                    App.userResult = user;
                }
                if (null != mTokenView) {
                    mTokenView.loginSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mTokenView) {
                    mTokenView.loginFailed(msg);
                }
            }

            @Override
            public void onAuthority() {
                // The saved token is removed even if the view was already destroyed, because this
                // line sits outside the null check.
                PrefUtil.remove(mContext, "token");
                if (null != mTokenView) {
                    mTokenView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mTokenView) {
                    // A logout signal is reported as a failed login with an empty message.
                    mTokenView.loginFailed("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.mTokenView = null;
        System.gc();
    }
}
