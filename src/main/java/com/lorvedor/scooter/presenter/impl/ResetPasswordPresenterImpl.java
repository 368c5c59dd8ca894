/*
 * Presenter for the password-reset screen. It requests a verification code for the phone number
 * held by the view, then checks and submits the new password. toResetPassword reads the phone,
 * code and both password fields from the view when it is called, so those fields must be filled
 * first. A successful reset stores the returned token in preferences under "token", sets
 * App.userResult, and opens either the binding screen or the home screen depending on the user's
 * choose value.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.model.impl.ResetPasswordModelImpl;
import com.lorvedor.scooter.model.impl.VerifyCodeModelImpl;
import com.lorvedor.scooter.presenter.ResetPasswordPresenter;
import com.lorvedor.scooter.ui.view.ResetPasswordView;
import com.lorvedor.scooter.util.PrefUtil;

public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {
    private Context mContext;
    private ResetPasswordView mResetPasswordView;
    /**
     * Sends the reset request together with the phone, code and new password.
     */
    private ResetPasswordModelImpl mResetPasswordModelImpl;
    /**
     * Used only by getVerifyCode to request a code for the phone number.
     */
    private VerifyCodeModelImpl mVerifyCodeModelImpl;

    public ResetPasswordPresenterImpl(ResetPasswordView resetPasswordView) {
        mResetPasswordView = resetPasswordView;
        mContext = mResetPasswordView.getCurContext();
        mResetPasswordModelImpl = new ResetPasswordModelImpl();
        mVerifyCodeModelImpl = new VerifyCodeModelImpl();
    }

    @Override
    public void getVerifyCode() {
        mVerifyCodeModelImpl.getVerifyCode(mContext, mResetPasswordView.getPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mResetPasswordView != null) {
                    mResetPasswordView.getVerifyCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mResetPasswordView != null) {
                    mResetPasswordView.showErrorMsg(msg);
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
    public void toResetPassword() {
        // The match check runs first, so a mismatch hides any format problem. For example, "abc12"
        // against "abc13" reports password_not_match; "abc12" typed twice reports password_format
        // because it has only five characters; "abc123" typed twice is sent.
        if (!mResetPasswordView.getPassword().equals(mResetPasswordView.getConfirmPassword())) {
            mResetPasswordView.showErrorMsg(mContext.getString(R.string.password_not_match));
        } else if (!mResetPasswordView.getPassword().matches("^[0-9A-Za-z]{6,26}$")) {
            // password must be 6 to 26 letters or digits
            mResetPasswordView.showErrorMsg(mContext.getString(R.string.password_format));
        } else {
            // Progress is shown only once both local checks pass, so a rejected input never starts
            // a request.
            mResetPasswordView.showProgress();
            mResetPasswordModelImpl.toResetPassword(mContext, mResetPasswordView.getPhone(), mResetPasswordView.getVerifyCode(), mResetPasswordView.getPassword(), new OnObjectHttpCallBack<User>() {
                @Override
                public void onSuccessful(User result) {
                    // The token and user are saved before the view is checked, so they persist
                    // even if the screen was destroyed while the request was running.
                    if (result != null) {
                        PrefUtil.putString(mContext, "token", result.getToken());
                        App.userResult = result;
                    }
                    if (mResetPasswordView != null) {
                        mResetPasswordView.hideProgress();
                    }
                    // A null result stops here after the progress is hidden, so there is no
                    // navigation and no error message.
                    if (result == null) {
                        return;
                    }
                    // A null or empty choose value sends the user to toBound; any other value goes
                    // to toHome.
                    if (result.getChoose() == null || "".equals(result.getChoose())) {
                        if (mResetPasswordView != null) {
                            mResetPasswordView.toBound();
                        }
                    } else {
                        if (mResetPasswordView != null) {
                            mResetPasswordView.toHome();
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (mResetPasswordView != null) {
                        mResetPasswordView.hideProgress();
                    }
                    if (mResetPasswordView != null) {
                        mResetPasswordView.showErrorMsg(msg);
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
    }

    @Override
    public void onDestroy() {
        mResetPasswordView = null;
        System.gc();
    }
}
