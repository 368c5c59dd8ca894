/*
 * Presenter that links a repair-record screen to OutletsModelImpl. Each public method sends one
 * request with the view's context and maps the model's four callback outcomes (success, failure,
 * authority loss, logout) to view calls. The list, evaluate and cancel requests show a progress
 * indicator before the call and hide it in every outcome; the detail request shows none. Every
 * callback checks the view for null because onDestroy clears it, so replies that arrive after the
 * screen is gone reach no view.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.bean.RepairRecords;
import com.lorvedor.scooter.model.impl.OutletsModelImpl;
import com.lorvedor.scooter.presenter.RepairRecordPresenter;
import com.lorvedor.scooter.ui.view.RepairRecordView;

public class RepairRecordPresenterImpl implements RepairRecordPresenter {
    /**
     * Taken from the view once in the constructor and passed to every model call; it is kept after
     * onDestroy clears the view.
     */
    private Context mContext;
    /**
     * Set to null by onDestroy, which is why every callback tests it before use; the request
     * methods themselves call it unchecked, so they must run before onDestroy.
     */
    private RepairRecordView mRepairRecordView;
    /**
     * A single model instance serves all four request kinds of this presenter.
     */
    private OutletsModelImpl mOutletsModelImpl;

    /**
     * The view must already be able to return its context, because the context is read only here
     * and reused for every request.
     */
    public RepairRecordPresenterImpl(RepairRecordView repairRecordView) {
        mRepairRecordView = repairRecordView;
        mContext = mRepairRecordView.getCurContext();
        mOutletsModelImpl = new OutletsModelImpl();
    }

    @Override
    public void getRepairRecord(int pageIndex, int pageSize) {
        mRepairRecordView.showProgress();
        mOutletsModelImpl.getRepairRecord(mContext, pageIndex, pageSize, new OnObjectHttpCallBack<RepairRecords>() {
            @Override
            public void onSuccessful(RepairRecords result) {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (result != null && mRepairRecordView != null) {
                    // The response's pages value and its records are passed as two separate
                    // arguments, so the view gets the paging figure alongside the records of the
                    // requested page.
                    mRepairRecordView.showRepairRecord(result.getPages(), result.getRecords());
                }
            }

            @Override
            public void onFailed(String msg) {
                // Here the error is shown before the indicator is hidden, while toEvaluate and
                // toCancelRepair hide it first.
                if (mRepairRecordView != null) {
                    mRepairRecordView.showErrorMsg(msg);
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.toLogout();
                }
            }
        });
    }

    @Override
    public void getRepairRecordDetail(int id) {
        mOutletsModelImpl.getRepairRecordDetail(mContext, id, new OnObjectHttpCallBack<RepairRecordInfo>() {
            @Override
            public void onSuccessful(RepairRecordInfo result) {
                if (result != null && mRepairRecordView != null) {
                    mRepairRecordView.showRepairRecordDetail(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRepairRecordView != null) {
                    mRepairRecordView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.toLogout();
                }
            }
        });
    }

    @Override
    public void toEvaluate(int id, int stars, String evaluation) {
        mRepairRecordView.showProgress();
        mOutletsModelImpl.toEvaluate(mContext, id, stars, evaluation, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.toReturn();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.toLogout();
                }
            }
        });
    }

    @Override
    public void toCancelRepair(int id, String reason,int state) {
        mRepairRecordView.showProgress();
        mOutletsModelImpl.toCancelRepair(mContext, id, reason,state, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.toReturn();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRepairRecordView != null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView != null) {
                    mRepairRecordView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mRepairRecordView = null;
        System.gc();
    }
}
