/*
 * Presenter for one scooter's detail screen. Each public method hands a request to one of three
 * model objects, and then routes the model's four callback outcomes back to the view. Success
 * updates one specific part of the view, onFailed shows the message, and onAuthority and toLogout
 * go to the view's matching handlers. The view reference is the only mutable state the callbacks
 * share. onDestroy clears it, and every callback checks it for null, so a response that arrives
 * after teardown is dropped instead of reaching the screen.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.NewChoose;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.model.impl.BoundModelImpl;
import com.lorvedor.scooter.model.impl.EditScooterModelImpl;
import com.lorvedor.scooter.model.impl.ScooterDetailModelImpl;
import com.lorvedor.scooter.presenter.ScooterDetailPresenter;
import com.lorvedor.scooter.ui.view.ScooterManageView;

public class ScooterDetailPresenterImpl implements ScooterDetailPresenter {

    /**
     * Taken once from the view when the presenter is built and passed to every model call;
     * onDestroy does not clear it.
     */
    private Context mContext;
    private ScooterManageView mScooterView;
    private ScooterDetailModelImpl mScooterDetailModelImpl;
    private EditScooterModelImpl mEditScooterModelImpl;
    private BoundModelImpl mBoundModelImpl;

    /**
     * The view must already supply its context here, because getCurContext is called during
     * construction; each presenter creates its own three model instances.
     */
    public ScooterDetailPresenterImpl(ScooterManageView scooterView) {
        this.mScooterView = scooterView;
        mContext = scooterView.getCurContext();
        mScooterDetailModelImpl = new ScooterDetailModelImpl();
        mEditScooterModelImpl = new EditScooterModelImpl();
        mBoundModelImpl = new BoundModelImpl();
    }

    @Override
    public void getScooterDetail() {
        // The device number is read from the view outside any null guard, so this and the other
        // methods that call getDeviceNo must run before onDestroy, while mScooterView is still
        // set.
        mScooterDetailModelImpl.getScooterDetail(mContext, mScooterView.getDeviceNo(),
                new OnObjectHttpCallBack<ScooterInfo>() {
                    @Override
                    public void onSuccessful(ScooterInfo result) {
                        // A null detail object is neither shown nor reported as an error; the view
                        // simply receives nothing.
                        if(null != result && null != mScooterView){
                            mScooterView.showScooterDetail(result);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(null != mScooterView){
                            mScooterView.showErrorMsg(msg);
                        }
                    }

                    @Override
                    public void onAuthority() {
                        if(null != mScooterView){
                            mScooterView.lossAuthority();
                        }
                    }

                    @Override
                    public void toLogout() {
                        if(null != mScooterView){
                            mScooterView.toLogout();
                        }
                    }
                });
    }

    @Override
    public void changeScooterName(final String newName) {
        mEditScooterModelImpl.changeScooterName(mContext, mScooterView.getDeviceNo(), newName, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String result) {
                if(null != mScooterView){
                    // The view is given the string returned by the request, not the newName
                    // argument the caller passed in.
                    mScooterView.changeScooterName(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterView){
                    mScooterView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterView){
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterView){
                    mScooterView.toLogout();
                }
            }
        });
    }

    @Override
    public void unBound(final String deviceNo) {
        // The device number comes from the argument rather than from the view, so the caller
        // chooses which scooter is unbound.
        mBoundModelImpl.unBound(mContext, deviceNo, new OnObjectHttpCallBack<NewChoose>() {
            @Override
            public void onSuccessful(NewChoose result) {
                // When the response carries a replacement selection, it is written into the
                // app-wide App.userResult before the view navigates back, so later screens read
                // the updated choice. A null response skips that write but still triggers
                // toReturn.
                if(result != null){
                    App.userResult.setChoose(result.getNewChoose());
                }
                if(null != mScooterView){
                    mScooterView.toReturn();
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterView){
                    mScooterView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterView){
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterView){
                    mScooterView.toLogout();
                }
            }
        });
    }

    @Override
    public void toUpdateBatteryCapacity(final String batteryCapacity) {
        // One model method updates all three battery fields, taking capacity, voltage and type in
        // that order; here only the capacity slot carries the value and the other two are empty
        // strings.
        mScooterDetailModelImpl.toUpdateBatteryInfo(mContext, mScooterView.getDeviceNo(), batteryCapacity, "", "", new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if(null != mScooterView){
                    // The view shows the value that was requested, not anything from the response;
                    // for example, toUpdateBatteryCapacity("20") shows "20" once the call
                    // succeeds.
                    mScooterView.changeBatteryCapacity(batteryCapacity);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterView){
                    mScooterView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterView){
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterView){
                    mScooterView.toLogout();
                }
            }
        });
    }

    @Override
    public void toUpdateBatteryVoltage(final String batteryVoltage) {
        // The same model method as the capacity update, with the value in the second slot:
        // toUpdateBatteryVoltage("48") passes ("", "48", "").
        mScooterDetailModelImpl.toUpdateBatteryInfo(mContext, mScooterView.getDeviceNo(), "", batteryVoltage, "", new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if(null != mScooterView){
                    mScooterView.changeBatteryVoltage(batteryVoltage);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterView){
                    mScooterView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterView){
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterView){
                    mScooterView.toLogout();
                }
            }
        });
    }

    @Override
    public void toUpdateBatteryType(final String batteryType) {
        // The battery type goes in the third slot, so toUpdateBatteryType("T1") passes ("", "",
        // "T1"), and on success the view receives "T1".
        mScooterDetailModelImpl.toUpdateBatteryInfo(mContext, mScooterView.getDeviceNo(), "", "", batteryType, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if(null != mScooterView){
                    mScooterView.changeBatteryType(batteryType);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterView){
                    mScooterView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterView){
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterView){
                    mScooterView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Once the view is null, every pending callback fails its null check and stops there;
        // System.gc only asks the runtime for a collection.
        mScooterView = null;
        System.gc();
    }
}
