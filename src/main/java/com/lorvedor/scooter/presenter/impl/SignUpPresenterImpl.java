/*
 * Drives sign-up. getVerifyCode requests a code for the phone the view currently holds. toSignUp
 * validates the passwords locally before sending the phone, code and password to the sign-up
 * model. On success the view is sent to toBound, and then the returned User is kept in
 * App.userResult and its token and a cleared visitor flag are stored through PrefUtil. onDestroy
 * nulls the view so late callbacks skip their view calls.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.model.impl.SignUpModelImpl;
import com.lorvedor.scooter.model.impl.VerifyCodeModelImpl;
import com.lorvedor.scooter.presenter.SignUpPresenter;
import com.lorvedor.scooter.ui.view.SignUpView;
import com.lorvedor.scooter.util.PrefUtil;

public class SignUpPresenterImpl implements SignUpPresenter {
    private SignUpView mSignUpView;
    private SignUpModelImpl mSignUpModelImpl;
    private VerifyCodeModelImpl mVerifyCodeModelImpl;
    private Context mContext;

    public SignUpPresenterImpl(SignUpView mSignUpView) {
        this.mSignUpView = mSignUpView;
        mContext = mSignUpView.getCurContext();
        mSignUpModelImpl = new SignUpModelImpl();
        mVerifyCodeModelImpl = new VerifyCodeModelImpl();
    }

    /**
     * 获取验证码
     */
    @Override
    public void getVerifyCode() {
        // The phone is read from the view when the request is sent, so the view must still be
        // attached; no progress indicator is shown for this request.
        mVerifyCodeModelImpl.getVerifyCode(mContext, mSignUpView.getPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSignUpView != null) {
                    mSignUpView.getVerifyCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSignUpView != null) {
                    mSignUpView.showErrorMsg(msg);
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

    /**
     * 注册
     */
    @Override
    public void toSignUp() {
        //先判断两次输入的密码是否一致
        if (!mSignUpView.getPassword().equals(mSignUpView.getConfirmPassword())) {
            // The mismatch is checked first, so a mismatched pair reports this message even if
            // neither password meets the format, and no request is sent.
            mSignUpView.showErrorMsg(mContext.getString(R.string.password_not_match));
            return;
        }
        //判断密码是否符合格式
        if (!mSignUpView.getPassword().matches("^[0-9A-Za-z]{6,26}$")) {
            // The pattern accepts only 6 to 26 ASCII letters or digits: "abc123" passes, "abc12"
            // is too short and "abc_123" fails on the underscore.
            mSignUpView.showErrorMsg(mContext.getString(R.string.password_format));
            return;
        }
        // Progress starts only after both checks pass, so the early returns leave no indicator to
        // hide.
        mSignUpView.showProgress();
        mSignUpModelImpl.toSignUp(mContext, mSignUpView.getPhone(), mSignUpView.getVerifyCode(), mSignUpView.getPassword(), new OnObjectHttpCallBack<User>() {

            @Override
            public void onSuccessful(User userResult) {
                if (mSignUpView != null) {
                    mSignUpView.hideProgress();
                }
                if (mSignUpView != null) {
                    mSignUpView.toBound();
                }
                // toBound runs before the user is stored. A null User still triggers that
                // navigation but leaves App.userResult and the preferences unchanged.
                if (userResult != null) {
                    App.userResult = userResult;
                    // The token is saved under the key "token" and isVisitor is set to false, so
                    // later reads of these preferences see this signed-up user.
                    PrefUtil.putString(mContext, "token", userResult.getToken());
                    PrefUtil.putBoolean(mContext, "isVisitor", false);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSignUpView != null) {
                    mSignUpView.hideProgress();
                }
                if (mSignUpView != null) {
                    mSignUpView.showErrorMsg(msg);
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
        // Late callbacks check this field, so they skip their view calls once it is null;
        // System.gc only requests a collection.
        mSignUpView = null;
        System.gc();
    }
}
