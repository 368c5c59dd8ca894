/*
 * Presenter that loads the riding data for one id from RidingDataModelImpl and gives it to the
 * view. No progress indicator is used. A null result is ignored, while failures, loss of authority
 * and logout are passed to the view. onDestroy clears the view, so callbacks that arrive
 * afterwards do nothing.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.RidingData;
import com.lorvedor.scooter.model.impl.RidingDataModelImpl;
import com.lorvedor.scooter.presenter.RidingDataPresenter;
import com.lorvedor.scooter.ui.view.RidingDataView;

public class RidingDataPresenterImpl implements RidingDataPresenter {
    private Context mContext;
    /**
     * Becomes null after onDestroy; every callback checks it before use.
     */
    private RidingDataView mRidingDataView;
    private RidingDataModelImpl mRidingDataModelImpl;

    public RidingDataPresenterImpl(RidingDataView ridingDataView) {
        mRidingDataView = ridingDataView;
        mContext = mRidingDataView.getCurContext();
        mRidingDataModelImpl = new RidingDataModelImpl();
    }

    @Override
    public void getRidingData(int id) {
        mRidingDataModelImpl.getRidingData(mContext, id, new OnObjectHttpCallBack<RidingData>() {
            @Override
            public void onSuccessful(RidingData result) {
                if (result != null && mRidingDataView != null) {
                    mRidingDataView.showRidingData(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRidingDataView != null) {
                    mRidingDataView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRidingDataView != null) {
                    mRidingDataView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRidingDataView != null) {
                    mRidingDataView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mRidingDataView = null;
        System.gc();
    }
}
