/*
 * Makes two independent requests for one view: an app version check and a scooter list load. Each
 * uses the context taken at construction and an anonymous callback that passes results, errors,
 * authority loss and logout to the view. All of these view calls are skipped once onDestroy has
 * cleared the view reference.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.AppVersion;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.model.impl.AppVersionModelImpl;
import com.lorvedor.scooter.model.impl.ScooterListModelImpl;
import com.lorvedor.scooter.presenter.MePresenter;
import com.lorvedor.scooter.ui.view.MeView;

import java.util.List;

public class MePresenterImpl implements MePresenter {

    private MeView mMeView;
    private Context mContext;
    private AppVersionModelImpl mAppVersionModelImpl;
    private ScooterListModelImpl mScooterListModelImpl;

    public MePresenterImpl(MeView meView) {
        mMeView = meView;
        mContext = mMeView.getCurContext();
        mAppVersionModelImpl = new AppVersionModelImpl();
        mScooterListModelImpl = new ScooterListModelImpl();
    }

    @Override
    public void checkAppVersion() {
        // Unlike the scooter list path, the version data is passed on without a null check, so
        // getAppVersion can receive null.
        mAppVersionModelImpl.checkAppVersion(mContext, new OnObjectHttpCallBack<AppVersion>() {
            @Override
            public void onSuccessful(AppVersion data) {
                if (null != mMeView) {
                    mMeView.getAppVersion(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mMeView) {
                    mMeView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mMeView) {
                    mMeView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mMeView) {
                    mMeView.toLogout();
                }
            }
        });
    }

    @Override
    public void getScooterList() {
        // Uses the array callback, so a successful reply arrives as a List of Scooter instead of a
        // single bean.
        mScooterListModelImpl.getScooterList(mContext, new OnArrayHttpCallback<Scooter>() {
            @Override
            public void onSuccessful(List<Scooter> data) {
                // For example, a list of two scooters goes to getScooterList, while null or an
                // empty list goes to clearScooterList. The view is therefore never handed an empty
                // list to display.
                if (null != data && data.size() > 0) {
                    if (null != mMeView) {
                        mMeView.getScooterList(data);
                    }
                } else {
                    if (null != mMeView) {
                        mMeView.clearScooterList();
                    }
                }
            }

            // A failure only shows the message; it does not call clearScooterList.
            @Override
            public void onFailed(String message) {
                if (null != mMeView) {
                    mMeView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mMeView) {
                    mMeView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mMeView) {
                    mMeView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the view link is dropped here; the context and both models stay referenced by this
        // presenter.
        mMeView = null;
        System.gc();
    }
}
