/*
 * Checks a new password entered on the change-password screen and, if it passes, submits it
 * through ChangePasswordModelImpl along with the current password and the logged-in user's phone
 * from App.userResult. The result comes back through an OnObjectHttpCallBack. Its handlers hide
 * progress, then send the view to login, show an error message, report lost authority or log out.
 * onDestroy nulls the view so that late callbacks do nothing.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.model.impl.ChangePasswordModelImpl;
import com.lorvedor.scooter.presenter.ChangePasswordPresenter;
import com.lorvedor.scooter.ui.view.ChangePasswordView;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter {

    private ChangePasswordView mChangePasswordView;
    private Context mContext;
    private ChangePasswordModelImpl mChangePasswordModelImpl;

    public ChangePasswordPresenterImpl(ChangePasswordView changePasswordView){
        mChangePasswordView = changePasswordView;
        mContext = mChangePasswordView.getCurContext();
        mChangePasswordModelImpl = new ChangePasswordModelImpl();
    }

    @Override
    public void toChangePassword() {
        // The match check comes first, so a mismatched pair reports only the mismatch even when
        // the format is also bad. Both checks return before showProgress, so no spinner is left
        // showing.
        if (!mChangePasswordView.getPassword().equals(mChangePasswordView.getConfirmPassword())){
            mChangePasswordView.showErrorMsg(mContext.getString(R.string.password_not_match));
            return;
        }

        // Accepts only 6 to 26 ASCII letters or digits. "abc123" passes, while "abc12" (too short)
        // and "abc_123" (underscore) fail.
        if (!mChangePasswordView.getPassword().matches("^[0-9A-Za-z]{6,26}$")){
            mChangePasswordView.showErrorMsg(mContext.getString(R.string.password_format));
            return;
        }

        mChangePasswordView.showProgress();
        // App.userResult must already hold the logged-in user, because its phone number identifies
        // the account here.
        mChangePasswordModelImpl.toChangePassword(mContext, App.userResult.getPhone(), mChangePasswordView.getCurrentPassword(), mChangePasswordView.getPassword(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean object) {
                if (mChangePasswordView != null){
                    mChangePasswordView.hideProgress();
                }
                if (mChangePasswordView != null){
                    mChangePasswordView.toLogin();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mChangePasswordView != null){
                    mChangePasswordView.hideProgress();
                }
                if (mChangePasswordView != null){
                    mChangePasswordView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mChangePasswordView != null){
                    mChangePasswordView.hideProgress();
                }
                if (mChangePasswordView != null) {
                    mChangePasswordView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mChangePasswordView != null){
                    mChangePasswordView.hideProgress();
                }
                if (mChangePasswordView != null) {
                    mChangePasswordView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mChangePasswordView = null;
        System.gc();
    }

}
