/*
 * Logs in either with the phone and password the view holds or as a visitor. On success it writes
 * the token and a visitor flag to preferences and stores the user in App.userResult. It then sends
 * the view home or to the bound screen, depending on whether the user's choose value is filled in.
 * Failures show the message, while the authority and logout signals are left empty here.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.model.impl.LoginModelImpl;
import com.lorvedor.scooter.presenter.LoginPresenter;
import com.lorvedor.scooter.ui.view.LoginView;
import com.lorvedor.scooter.util.PrefUtil;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginModelImpl mLoginModelImpl;
    private LoginView mLoginView;
    private Context mContext;

    public LoginPresenterImpl(LoginView loginView) {
        mLoginView = loginView;
        mContext = loginView.getCurContext();
        mLoginModelImpl = new LoginModelImpl();
    }

    @Override
    public void toLogin() {
        // Both empty checks show the same account_error text, so the user is not told which field
        // was blank. The phone is checked first; for example, if both fields are empty, the method
        // returns before the password is read.
        if (mLoginView.getPhone().isEmpty()) {
            mLoginView.showErrorMsg(mContext.getString(R.string.account_error));
            return;
        }
        if (mLoginView.getPassword().isEmpty()) {
            mLoginView.showErrorMsg(mContext.getString(R.string.account_error));
            return;
        }
        // The progress indicator appears only after both checks pass. The success and failure
        // callbacks call hideProgress to remove it.
        mLoginView.showProgress();
        // Phone and password are held in finals so that the callback saves exactly the values that
        // were sent.
        final String phone = mLoginView.getPhone();
        final String password = mLoginView.getPassword();
        mLoginModelImpl.login(mContext, phone, password, new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User data) {
                // These writes happen before any view null check, so a login that completes after
                // onDestroy still stores the token and user.
                PrefUtil.putString(mContext, "token", data.getToken());
                PrefUtil.putString(mContext, "phone", phone);
                // The password is saved in preferences along with the phone, and isVisitor is set
                // to false.
                PrefUtil.putString(mContext, "password", password);
                PrefUtil.putBoolean(mContext, "isVisitor", false);
                App.userResult = data;
                if (null != mLoginView) {
                    mLoginView.hideProgress();
                }

                // For example, a choose value of "3" leads to toHome, while null or "" leads to
                // toBound.
                if (null != data.getChoose() && !"".equals(data.getChoose())) {
                    if (null != mLoginView) {
                        mLoginView.toHome();
                    }
                } else {
                    if (null != mLoginView) {
                        mLoginView.toBound();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mLoginView) {
                    mLoginView.hideProgress();
                }
                if (null != mLoginView) {
                    mLoginView.showErrorMsg(message);
                }
            }

            // Both signals are empty here, so during login they cause no view call at all.
            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    public void toLoginByVisitor() {
        mLoginModelImpl.loginByVisitor(mContext, new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User data) {
                PrefUtil.putString(mContext, "token", data.getToken());
                // Visitor login saves only the token and isVisitor true, with no phone or
                // password. It also shows no progress indicator.
                PrefUtil.putBoolean(mContext, "isVisitor", true);
                App.userResult = data;
                // This check is stricter than the one in toLogin, because the literal text "null"
                // also counts as unset. For example, a choose value of "null" leads to
                // toBoundVisitor here, but would lead to toHome in toLogin.
                if (null != data.getChoose() && data.getChoose().length() != 0 && !data.getChoose().equals("null")) {
                    if (null != mLoginView) {
                        mLoginView.toHomeVisitor();
                    }
                } else {
                    if (null != mLoginView) {
                        mLoginView.toBoundVisitor();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mLoginView) {
                    mLoginView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, the callbacks skip their view calls, but a successful reply still writes
        // preferences and App.userResult.
        mLoginView = null;
        System.gc();
    }
}
