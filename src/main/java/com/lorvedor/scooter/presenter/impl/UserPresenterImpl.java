/*
 * Relays a user's profile edits and image uploads from a UserView to two model objects, and routes
 * their asynchronous results back to that view. The context is taken from the view once, at
 * construction, and passed to every model call. Each callback checks mUserView before using it,
 * because onDestroy sets it to null and a request started earlier may still complete afterwards;
 * such late results are dropped.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.UrlResult;
import com.lorvedor.scooter.model.impl.EditUserModelImpl;
import com.lorvedor.scooter.model.impl.UploadImageModelImpl;
import com.lorvedor.scooter.presenter.UserPresenter;
import com.lorvedor.scooter.ui.view.UserView;

import java.io.File;

public class UserPresenterImpl implements UserPresenter {

    /**
     * Captured once in the constructor and kept even after onDestroy clears the view.
     */
    private Context mContext;
    private UserView mUserView;
    private EditUserModelImpl mEditUserModelImpl;
    private UploadImageModelImpl mUploadImageModelImpl;

    public UserPresenterImpl(UserView userView) {
        this.mUserView = userView;
        this.mContext = userView.getCurContext();
        mEditUserModelImpl = new EditUserModelImpl();
        mUploadImageModelImpl = new UploadImageModelImpl();
    }

    @Override
    public void toUploadImage(File imgFile) {
        // On success the view receives only the returned URL string, and only when both the result
        // and the view are non-null; authority loss and forced logout are forwarded unchanged.
        mUploadImageModelImpl.toUploadImage(mContext, imgFile, new OnObjectHttpCallBack<UrlResult>() {
            @Override
            public void onSuccessful(UrlResult urlResult) {
                if (null != urlResult && null != mUserView) {
                    mUserView.uploadSuccess(urlResult.getUrl());
                }
            }

            @Override
            public void onFailed(String strError) {
                if (null != mUserView) {
                    mUserView.showErrorMsg(strError);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mUserView) {
                    mUserView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mUserView) {
                    mUserView.toLogout();
                }
            }
        });
    }

    @Override
    public void toEditUser(int type, String value) {
        // type selects which user field the model edits, and value is passed through untouched;
        // errors, authority loss and logout reach the view just as they do for uploads.
        mEditUserModelImpl.toEditUser(mContext, type, value, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {

            }

            @Override
            public void onFailed(String strError) {
                if (null != mUserView) {
                    mUserView.showErrorMsg(strError);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mUserView) {
                    mUserView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mUserView) {
                    mUserView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view reference turns every pending callback above into a no-op.
        mUserView = null;
        System.gc();
    }
}
