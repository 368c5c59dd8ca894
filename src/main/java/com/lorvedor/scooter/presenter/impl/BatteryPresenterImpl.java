/*
 * Fetches battery firmware info as a string through BatteryModelImpl, using the context taken from
 * the BatteryView at construction. Each callback outcome goes to the matching view method: info
 * display, error message, authority loss or logout. onDestroy clears the view reference, and every
 * callback checks that reference for null, so late responses after destruction are discarded.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.model.impl.BatteryModelImpl;
import com.lorvedor.scooter.presenter.BatteryPresenter;
import com.lorvedor.scooter.ui.view.BatteryView;

public class BatteryPresenterImpl implements BatteryPresenter {
    private BatteryView mBatteryView;
    private BatteryModelImpl mBatteryModelImpl;
    private Context mContext;

    public BatteryPresenterImpl(BatteryView batteryView) {
        mBatteryView = batteryView;
        mContext = batteryView.getCurContext();
        this.mBatteryModelImpl = new BatteryModelImpl();
    }

    @Override
    public void getBatteryInfo() {
        mBatteryModelImpl.getBatteryInfo(mContext, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String batteryInfo) {
                // A null info string is dropped without showing any error, so the view gets no
                // callback in that case.
                if (batteryInfo != null && mBatteryView != null) {
                    mBatteryView.showBatteryInfo(batteryInfo);
                }
            }

            @Override
            public void onFailed(String error) {
                if (mBatteryView != null) {
                    mBatteryView.showErrorMsg(error);
                }
            }

            @Override
            public void onAuthority() {
                if (mBatteryView != null) {
                    mBatteryView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mBatteryView != null) {
                    mBatteryView.toLogout();
                }
            }
        });
    }

    /**
     * Clearing the view lets pending callbacks see null and skip; the model and context references
     * are kept.
     */
    @Override
    public void onDestroy() {
        mBatteryView = null;
        System.gc();
    }
}
