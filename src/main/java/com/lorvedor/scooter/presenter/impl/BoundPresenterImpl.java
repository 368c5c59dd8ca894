/*
 * Drives the device-binding screen: it reads the binding form fields from the BoundView, hands
 * them to BoundModelImpl or ScooterConditionModelImpl, and routes each asynchronous outcome back
 * to the view. Each request reports through an OnObjectHttpCallBack with four outcomes: success,
 * failure message, lost authority and logout. onDestroy clears the view reference, so every
 * callback checks it for null and a response that arrives after the screen is gone is dropped. The
 * request methods read the view directly, so they must run before onDestroy.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.DeviceNo;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.model.impl.BoundModelImpl;
import com.lorvedor.scooter.model.impl.ScooterConditionModelImpl;
import com.lorvedor.scooter.presenter.BoundPresenter;
import com.lorvedor.scooter.ui.view.BoundView;

public class BoundPresenterImpl implements BoundPresenter {

    /**
     * Nulled by onDestroy, and the only state the callbacks check before touching the UI.
     */
    private BoundView mBoundView;
    private Context mContext;
    private BoundModelImpl mBoundModelImpl;
    private ScooterConditionModelImpl mScooterConditionModelImpl;

    public BoundPresenterImpl(BoundView boundView){
        mBoundView = boundView;
        // The context is taken once here and reused for every model call this presenter makes.
        mContext = mBoundView.getCurContext();
        mBoundModelImpl = new BoundModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
    }

    @Override
    public void toBound() {
        mBoundView.showProgress();
        // All nine binding values are read from the view at call time, so the form must be filled
        // in before this runs.
        mBoundModelImpl.toBound(mContext, mBoundView.getDeviceNo(), mBoundView.getProvince(), mBoundView.getCity(), mBoundView.getOwnerId(), mBoundView.getTimeStamp(), mBoundView.getBatteryCapacity(), mBoundView.getBatteryVoltage(), mBoundView.getBatteryType(), new OnObjectHttpCallBack<DeviceNo>() {
            @Override
            public void onSuccessful(DeviceNo object) {
                // This runs before the null check, so the chosen device number in the shared
                // App.userResult is updated even when the screen has already been destroyed.
                App.userResult.setChoose(object.getDvcNo());
                if (mBoundView != null){
                    mBoundView.hideProgress();
                }
                if (mBoundView != null){
                    mBoundView.toNext(object);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mBoundView !=null){
                    mBoundView.hideProgress();
                }
                if (mBoundView != null){
                    mBoundView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundView != null){
                    mBoundView.hideProgress();
                }
                if (mBoundView != null) {
                    mBoundView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mBoundView != null){
                    mBoundView.hideProgress();
                }
                if (mBoundView != null) {
                    mBoundView.toLogout();
                }
            }
        });
    }

    @Override
    public void getEquType(String keyWords) {
        // No progress indicator is shown for this lookup, so its callbacks only deliver the result
        // or an error.
        mScooterConditionModelImpl.getEquType(mContext, keyWords, new OnObjectHttpCallBack<ScooterInfo>() {
            @Override
            public void onSuccessful(ScooterInfo object) {
                if (mBoundView != null) {
                    mBoundView.getEquTypeSuccess(object);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mBoundView != null) {
                    mBoundView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundView != null) {
                    mBoundView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    public void isOwner(final boolean isSubmit) {
        // isSubmit is not sent to the server. It is carried through the closure and handed back
        // with the Integer result, so the view can tell which action started the check.
        mBoundModelImpl.isOwner(mContext, mBoundView.getDeviceNo(), new OnObjectHttpCallBack<Integer>() {
            @Override
            public void onSuccessful(Integer object) {
                if (mBoundView !=null){
                    mBoundView.isOwner(object,isSubmit);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mBoundView != null) {
                    mBoundView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundView != null) {
                    mBoundView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, pending callbacks see null and skip their UI updates.
        mBoundView = null;
        System.gc();
    }

}
