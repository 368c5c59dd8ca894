/*
 * Submits a VCU replacement for a scooter through ScooterDetailModelImpl and shows the outcome on
 * a VCUmanagerView. It keeps no context field and reads none of its inputs from the view. The
 * caller passes the device and VCU numbers, and the context is fetched from the view on each call.
 */
package com.lorvedor.scooter.presenter.impl;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.model.impl.ScooterDetailModelImpl;
import com.lorvedor.scooter.presenter.ChangeVCUPresenter;
import com.lorvedor.scooter.ui.view.VCUmanagerView;

public class ChangeVCUPresenterImpl implements ChangeVCUPresenter {

    private VCUmanagerView mVCUmanagerView;
    private ScooterDetailModelImpl mScooterDetailModelImpl;

    public ChangeVCUPresenterImpl(VCUmanagerView vcUmanagerView){
        mVCUmanagerView = vcUmanagerView;
        mScooterDetailModelImpl = new ScooterDetailModelImpl();
    }

    @Override
    public void changeVcu(String deviceNo, String vcuNo) {
        // The view is dereferenced here and in the model call, so changeVcu must not be called
        // after onDestroy.
        mVCUmanagerView.showProgress();
        mScooterDetailModelImpl.changeVcu(mVCUmanagerView.getCurContext(), deviceNo, vcuNo, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean object) {
                // Each outcome hides the progress shown above before making its own view call.
                // Once onDestroy has run, both steps are skipped.
                if (mVCUmanagerView != null){
                    mVCUmanagerView.hideProgress();
                }
                if (mVCUmanagerView != null){
                    mVCUmanagerView.changeVcu();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mVCUmanagerView != null){
                    mVCUmanagerView.hideProgress();
                }
                if (mVCUmanagerView != null){
                    mVCUmanagerView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mVCUmanagerView != null){
                    mVCUmanagerView.hideProgress();
                }
                if (mVCUmanagerView != null) {
                    mVCUmanagerView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mVCUmanagerView != null){
                    mVCUmanagerView.hideProgress();
                }
                if (mVCUmanagerView != null) {
                    mVCUmanagerView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference is what makes the null checks in the callbacks ignore late
        // responses.
        mVCUmanagerView = null;
        System.gc();
    }

}
