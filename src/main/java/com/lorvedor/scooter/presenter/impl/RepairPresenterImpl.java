/*
 * Drives the repair-request screen. toUploadImage sends a file through UploadImageModelImpl and
 * hands the returned URL to the view, and toRepair submits the form fields through
 * OutletsModelImpl. Nothing in this class links the two calls, so the caller must collect URLs
 * from earlier uploads and pass them as repairUrl or repairAudioUrl. Every callback checks
 * mRepairView, which onDestroy clears, so results that arrive after the screen is gone are
 * dropped.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.UrlResult;
import com.lorvedor.scooter.model.impl.OutletsModelImpl;
import com.lorvedor.scooter.model.impl.UploadImageModelImpl;
import com.lorvedor.scooter.presenter.RepairPresenter;
import com.lorvedor.scooter.ui.view.RepairView;

import java.io.File;

public class RepairPresenterImpl implements RepairPresenter {

    private RepairView mRepairView;
    private Context mContext;
    private UploadImageModelImpl mUploadImageModelImpl;
    private OutletsModelImpl mOutletsModelImpl;

    public RepairPresenterImpl(RepairView view) {
        this.mRepairView = view;
        this.mContext = view.getCurContext();
        mUploadImageModelImpl = new UploadImageModelImpl();
        mOutletsModelImpl = new OutletsModelImpl();
    }

    /**
     * Uploads show no progress indicator, and each finished upload calls uploadSuccess once with
     * its own URL.
     */
    @Override
    public void toUploadImage(File file) {
        mUploadImageModelImpl.toUploadImage(mContext, file, new OnObjectHttpCallBack<UrlResult>() {
            @Override
            public void onSuccessful(UrlResult urlResult) {
                if (null != mRepairView) {
                    mRepairView.uploadSuccess(urlResult.getUrl());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mRepairView) {
                    mRepairView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mRepairView) {
                    mRepairView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mRepairView) {
                    mRepairView.toLogout();
                }
            }
        });
    }

    @Override
    public void toRepair(String name, String phone, int store, String faultType, String detailScoText, String location, String repairUrl, String repairAudioUrl) {
        // Unlike the rest of this class, this line has no null check, so toRepair must not be
        // called after onDestroy.
        mRepairView.showProgress();
        // No field is checked here; whatever the caller passes, including empty strings, goes to
        // the model unchanged.
        mOutletsModelImpl.toRepair(mContext, name, phone, store, faultType, detailScoText, location, repairUrl, repairAudioUrl, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (null != mRepairView) {
                    // On success the response body is not read, the view is told to return first,
                    // and progress is hidden afterwards.
                    mRepairView.toReturn();
                }
                if (null != mRepairView) {
                    mRepairView.hideProgress();
                }

            }

            @Override
            public void onFailed(String msg) {
                if (null != mRepairView) {
                    mRepairView.showErrorMsg(msg);
                }
                if (null != mRepairView) {
                    mRepairView.hideProgress();
                }
            }

            @Override
            public void onAuthority() {
                if (null != mRepairView) {
                    mRepairView.lossAuthority();
                }
                if (null != mRepairView) {
                    mRepairView.hideProgress();
                }

            }

            @Override
            public void toLogout() {
                if (null != mRepairView) {
                    mRepairView.toLogout();
                }
                if (null != mRepairView) {
                    mRepairView.hideProgress();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the view so that late callbacks do nothing; the two model objects and the Context
        // stay in place.
        this.mRepairView = null;
        System.gc();
    }
}
