/*
 * Drives the bound-vehicle management screen by turning three view requests into BoundModelImpl
 * calls: listing child accounts for a scooter, unbinding a child account, and unbinding the
 * scooter itself. Each call uses the context taken from the view at construction. Each callback
 * routes its outcome to the view, and errors, authority loss and logout are handled the same way
 * in all three. Unbinding the scooter also updates the shared App.userResult choice before the
 * view returns. onDestroy nulls the view, and every callback checks for that first.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Account;
import com.lorvedor.scooter.bean.NewChoose;
import com.lorvedor.scooter.model.impl.BoundModelImpl;
import com.lorvedor.scooter.presenter.BoundManagerPresenter;
import com.lorvedor.scooter.ui.view.BoundManagerView;

public class BoundManagerPresenterImpl implements BoundManagerPresenter {
    private BoundManagerView mBoundManagerView;
    private BoundModelImpl mBoundModelImpl;
    private Context mContext;

    public BoundManagerPresenterImpl(BoundManagerView boundManagerView) {
        mBoundManagerView = boundManagerView;
        mContext = boundManagerView.getCurContext();
        this.mBoundModelImpl = new BoundModelImpl();
    }

    @Override
    public void getChildAccount(String scooterId) {
        mBoundModelImpl.getChildAccount(mContext, scooterId, new OnObjectHttpCallBack<Account>() {
            @Override
            public void onSuccessful(Account account) {
                // Only the account's child list reaches the view; a null Account leaves the view
                // untouched, with no error shown.
                if (account != null && mBoundManagerView != null) {
                    mBoundManagerView.showChildAccount(account.getChild());
                }
            }

            @Override
            public void onFailed(String error) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.showErrorMsg(error);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.toLogout();
                }
            }
        });
    }

    @Override
    public void unBoundChildAccount(String accountId, int equId) {
        mBoundModelImpl.unBoundChildAccount(mContext, accountId, equId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                // The response body is not read; success only asks the view to refresh.
                if (mBoundManagerView != null) {
                    mBoundManagerView.toRefresh();
                }
            }

            @Override
            public void onFailed(String error) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.showErrorMsg(error);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.toLogout();
                }
            }
        });
    }

    @Override
    public void unBound(String scooterId) {
        mBoundModelImpl.unBound(mContext, scooterId, new OnObjectHttpCallBack<NewChoose>() {
            @Override
            public void onSuccessful(NewChoose newChoose) {
                // The shared choice is updated before the view is checked, so App.userResult
                // changes even when the screen has already been destroyed.
                if (newChoose != null) {
                    App.userResult.setChoose(newChoose.getNewChoose());
                }
                // toReturn runs even when no NewChoose came back, which leaves the previous choice
                // in App.userResult unchanged.
                if (mBoundManagerView != null) {
                    mBoundManagerView.toReturn();
                }
            }

            @Override
            public void onFailed(String error) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.showErrorMsg(error);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.toLogout();
                }
            }
        });
    }

    /**
     * Callbacks from requests still in flight then see a null view and do only their non-view
     * work, such as the choice update in unBound.
     */
    @Override
    public void onDestroy() {
        mBoundManagerView = null;
        System.gc();
    }
}
