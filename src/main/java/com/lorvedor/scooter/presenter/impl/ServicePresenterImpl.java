/*
 * Connects a service screen to three model objects. Each public method starts one asynchronous
 * request through a model, passing the Context taken from the view at construction. An anonymous
 * OnObjectHttpCallBack routes the outcome back to the view: results go to showReport,
 * showExpiredTime or getLockState, failures go to showErrorMsg, and the authority and logout
 * signals go to lossAuthority and toLogout. The view reference is the only state the callbacks
 * share, and onDestroy nulls it, so each callback checks it and a reply arriving after teardown is
 * dropped. Only toMedical drives the progress indicator.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.ExpiredTime;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.Report;
import com.lorvedor.scooter.model.impl.IntelligentServiceModelImpl;
import com.lorvedor.scooter.model.impl.MedicalModelImpl;
import com.lorvedor.scooter.model.impl.ScooterConditionModelImpl;
import com.lorvedor.scooter.presenter.ServicePresenter;
import com.lorvedor.scooter.ui.view.ServiceView;

public class ServicePresenterImpl implements ServicePresenter {
    /**
     * Set in the constructor and nulled by onDestroy; the callbacks read this field when the reply
     * arrives, not when the request was started.
     */
    private ServiceView mServiceView;
    private MedicalModelImpl mMedicalModelImpl;
    private IntelligentServiceModelImpl mIntelligentServiceModelImpl;
    private ScooterConditionModelImpl mScooterConditionModelImpl;
    /**
     * Read from the view once in the constructor and reused for every model call, so the view must
     * already return a usable Context at that point.
     */
    private Context mContext;

    public ServicePresenterImpl(ServiceView mServiceView) {
        this.mServiceView = mServiceView;
        mMedicalModelImpl = new MedicalModelImpl();
        mIntelligentServiceModelImpl = new IntelligentServiceModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
        mContext = mServiceView.getCurContext();
    }

    /**
     * 体检
     */
    @Override
    public void toMedical() {
        // The view is used here without a null check, so toMedical must not be called after
        // onDestroy. On the failure, authority and logout paths the indicator is hidden before the
        // next view call, so it is gone when the message or redirect appears.
        mServiceView.showProgress();
        mMedicalModelImpl.toMedical(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {

            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.hideProgress();
                }
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }

            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.hideProgress();
                }
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mServiceView != null) {
                    mServiceView.hideProgress();
                }
                if (mServiceView != null) {
                    mServiceView.toLogout();
                }
            }
        });
    }

    /**
     * 获取体检报告
     */
    @Override
    public void getMedicalReport() {
        mMedicalModelImpl.getMedicalReport(mContext, new OnObjectHttpCallBack<Report>() {

            @Override
            public void onSuccessful(Report report) {
                // A null Report leaves the view untouched; otherwise only its getBumpDvcMedical
                // part reaches the view, not the whole Report.
                if (report != null && mServiceView != null) {
                    mServiceView.showReport(report.getBumpDvcMedical());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mServiceView != null) {
                    mServiceView.toLogout();
                }
            }
        });
    }

    /**
     * 获取智能服务到期时间
     */
    @Override
    public void getExpiredTime() {
        mIntelligentServiceModelImpl.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {

            @Override
            public void onSuccessful(ExpiredTime expireTime) {
                // Only the value from getExpired is handed on, and a null ExpiredTime is ignored.
                if (expireTime != null && mServiceView != null) {
                    mServiceView.showExpiredTime(expireTime.getExpired());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mServiceView != null) {
                    mServiceView.toLogout();
                }
            }
        });
    }

    /**
     * 获取锁的状态
     */
    @Override
    public void getLockState() {
        mScooterConditionModelImpl.getLockState(mContext, new OnObjectHttpCallBack<LockState>() {

            @Override
            public void onSuccessful(LockState lockState) {
                // Unlike the report and expiry calls, the LockState is passed on without a null
                // check, so the view receives exactly what the model delivered.
                if (mServiceView != null) {
                    mServiceView.getLockState(lockState);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mServiceView != null) {
                    mServiceView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending callbacks skip their view calls once this field is null. System.gc only requests
        // a collection, and the runtime may ignore it.
        mServiceView = null;
        System.gc();
    }
}
