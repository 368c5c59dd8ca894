/*
 * Logs in as a visitor from the guide screen through LoginModelImpl and picks the next screen from
 * the returned User. On success it saves the token and a visitor flag with PrefUtil and installs
 * the user as the shared App.userResult. Only then does it navigate, so the next screen can read
 * them.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.model.impl.LoginModelImpl;
import com.lorvedor.scooter.presenter.GuidePresenter;
import com.lorvedor.scooter.ui.view.GuideView;
import com.lorvedor.scooter.util.PrefUtil;

public class GuidePresenterImpl implements GuidePresenter {

    private GuideView mGuideView;
    private LoginModelImpl mLoginModelImpl;
    private Context mContext;

    public GuidePresenterImpl(GuideView guideView){
        mGuideView = guideView;
        mContext = mGuideView.getCurContext();
        mLoginModelImpl = new LoginModelImpl();
    }

    @Override
    public void toLoginByVisitor() {
        mLoginModelImpl.loginByVisitor(mContext, new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User userResult) {
                // These writes happen even if the view was destroyed, because only the navigation
                // calls are null-checked.
                PrefUtil.putString(mContext, "token", userResult.getToken());
                PrefUtil.putBoolean(mContext, "isVisitor", true);
                App.userResult = userResult;
                // A device choice that is null, empty or the literal text "null" counts as none.
                // So "" or "null" leads to the binding screen, while any other value, such as a
                // device number, goes to the home screen.
                if (userResult.getChoose() == null || userResult.getChoose().length() == 0 || userResult.getChoose().equals("null")){
                    if (mGuideView != null){
                        mGuideView.toBoundVisitor();
                    }
                }else {
                    if (mGuideView != null){
                        mGuideView.toHomeVisitor();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (mGuideView != null){
                    mGuideView.showErrorMsg(message);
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
        mGuideView = null;
        System.gc();
    }
}
