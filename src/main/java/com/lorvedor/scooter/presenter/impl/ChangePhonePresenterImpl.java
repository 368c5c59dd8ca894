/*
 * Runs a two-step phone change. getVerifyCode asks VerifyCodeModelImpl to send a code to the new
 * number. toChangePhone then submits the current phone from App.userResult, the password, the new
 * phone and that code through ChangePhoneModelImpl. Both methods read their inputs from the
 * ChangePhoneView at call time, so the new phone must be entered before either call and the code
 * before the second. Results come back through OnObjectHttpCallBack handlers that null-check the
 * view, which onDestroy clears.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.model.impl.ChangePhoneModelImpl;
import com.lorvedor.scooter.model.impl.VerifyCodeModelImpl;
import com.lorvedor.scooter.presenter.ChangePhonePresenter;
import com.lorvedor.scooter.ui.view.ChangePhoneView;

public class ChangePhonePresenterImpl implements ChangePhonePresenter {

    private ChangePhoneView mChangePhoneView;
    private Context mContext;
    private ChangePhoneModelImpl mChangePhoneModelImpl;
    private VerifyCodeModelImpl mVerifyCodeModelImpl;

    public ChangePhonePresenterImpl(ChangePhoneView changePhoneView){
        mChangePhoneView = changePhoneView;
        mContext = mChangePhoneView.getCurContext();
        mChangePhoneModelImpl = new ChangePhoneModelImpl();
        mVerifyCodeModelImpl = new VerifyCodeModelImpl();
    }

    @Override
    public void getVerifyCode(){
        // No progress indicator is shown for the code request, and its handlers only report
        // success or an error message.
        mVerifyCodeModelImpl.getVerifyCode(mContext, mChangePhoneView.getNewPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean object) {
                if (mChangePhoneView != null){
                    mChangePhoneView.getVerifyCodeSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mChangePhoneView != null){
                    mChangePhoneView.showErrorMsg(message);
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
    public void toChangePhone() {
        mChangePhoneView.showProgress();
        // The current phone comes from the shared App.userResult, not from the view, so a user
        // must be loaded there before this runs.
        mChangePhoneModelImpl.toChangePhone(mContext, App.userResult.getPhone(), mChangePhoneView.getPassword(), mChangePhoneView.getNewPhone(),  mChangePhoneView.getCode(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean object) {
                if (mChangePhoneView != null){
                    mChangePhoneView.hideProgress();
                }
                if (mChangePhoneView != null){
                    // Success sends the view to login, the same as a password change does.
                    mChangePhoneView.toLogin();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mChangePhoneView != null){
                    mChangePhoneView.hideProgress();
                }
                if (mChangePhoneView != null){
                    mChangePhoneView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                // Lost authority and logout both hide the progress first, so the spinner does not
                // outlast the request.
                if (mChangePhoneView != null){
                    mChangePhoneView.hideProgress();
                }
                if (mChangePhoneView != null) {
                    mChangePhoneView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mChangePhoneView != null){
                    mChangePhoneView.hideProgress();
                }
                if (mChangePhoneView != null) {
                    mChangePhoneView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mChangePhoneView = null;
        System.gc();
    }

}
