/*
 * Forwards push-notification requests from a PushView to PushModelImpl, using the Context fetched
 * from the view at construction. setPush sends an openId and a signal value and reports nothing
 * back on success or failure. getPushSettings passes a non-null result to showPushSettings. Both
 * requests forward authority loss and logout to the view unless onDestroy has cleared it.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.PushSettings;
import com.lorvedor.scooter.model.impl.PushModelImpl;
import com.lorvedor.scooter.presenter.PushPresenter;
import com.lorvedor.scooter.ui.view.PushView;

public class PushPresenterImpl implements PushPresenter {

    private PushModelImpl mPushModelImpl;
    private PushView mPushView;
    private Context mContext;

    public PushPresenterImpl(PushView view) {
        this.mPushView = view;
        mContext = view.getCurContext();
        mPushModelImpl = new PushModelImpl();
    }


    @Override
    public void setPush(String openId, int signal) {
        // Success and failure both do nothing here, so the caller gets no confirmation that the
        // setting was stored and no error message.
        mPushModelImpl.setPush(mContext, openId, signal, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onAuthority() {
                if (null != mPushView) {
                    mPushView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mPushView) {
                    mPushView.toLogout();
                }
            }
        });
    }

    @Override
    public void getPushSettings() {
        mPushModelImpl.getPushSettings(mContext, new OnObjectHttpCallBack<PushSettings>() {
            @Override
            public void onSuccessful(PushSettings pushSettings) {
                if (null != pushSettings) {
                    if (null != mPushView) {
                        mPushView.showPushSettings(pushSettings);
                    }
                }
            }

            // A failed settings fetch is silent: the view is neither updated nor shown a message,
            // so it keeps its current values.
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onAuthority() {
                if (null != mPushView) {
                    mPushView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mPushView) {
                    mPushView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, every callback skips the view, so late responses are discarded.
        this.mPushView = null;
        System.gc();
    }
}
