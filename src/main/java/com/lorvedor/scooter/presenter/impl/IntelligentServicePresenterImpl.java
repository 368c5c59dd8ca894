/*
 * Connects a view to two model objects: one fetches the service expiry time and the list of
 * service plans, and the other starts an Alipay or WeChat payment for a service id. Every request
 * passes the context taken from the view at construction, along with an anonymous callback. That
 * callback sends success data to a view method chosen for that request, failures to showErrorMsg,
 * and the authority and logout signals to lossAuthority and toLogout. Each callback checks the
 * view field for null first, so replies that arrive after onDestroy are dropped instead of
 * delivered.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.AlipayResult;
import com.lorvedor.scooter.bean.ExpiredTime;
import com.lorvedor.scooter.bean.ServicePlans;
import com.lorvedor.scooter.bean.WechatResult;
import com.lorvedor.scooter.model.impl.IntelligentServiceModelImpl;
import com.lorvedor.scooter.model.impl.PayModelImpl;
import com.lorvedor.scooter.presenter.IntelligentServicePresenter;
import com.lorvedor.scooter.ui.view.IntelligentServiceView;

public class IntelligentServicePresenterImpl implements IntelligentServicePresenter {

    /**
     * Read once from the view in the constructor and reused for every request, so later requests
     * keep this context even if the view would return a different one.
     */
    private Context mContext;
    private IntelligentServiceView mIntelligentServiceView;
    private IntelligentServiceModelImpl mIntelligentServiceModel;
    private PayModelImpl mPayModelImpl;

    public IntelligentServicePresenterImpl(IntelligentServiceView intelligentServiceView) {
        mIntelligentServiceView = intelligentServiceView;
        mContext = intelligentServiceView.getCurContext();
        // Both models are created here, one per presenter, and nothing in this class replaces them
        // afterwards.
        mIntelligentServiceModel = new IntelligentServiceModelImpl();
        mPayModelImpl = new PayModelImpl();
    }

    @Override
    public void getExpiredTime() {
        // Only the expired value from the ExpiredTime reply reaches the view, through
        // showExpiredTime.
        mIntelligentServiceModel.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {
            @Override
            public void onSuccessful(ExpiredTime data) {
                // A null reply is ignored silently: the view gets neither data nor an error
                // message. A failure, by contrast, does show a message.
                if (null != data && null != mIntelligentServiceView) {
                    mIntelligentServiceView.showExpiredTime(data.getExpired());
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.showErrorMsg(message);
                }
            }

            // The presenter takes no action of its own on onAuthority or toLogout; it only
            // forwards them to the view when the view is still set.
            @Override
            public void onAuthority() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.toLogout();
                }
            }
        });
    }

    @Override
    public void getPlanList() {
        // Only the records from the ServicePlans reply are passed to showPlanList; nothing else in
        // the reply is used here.
        mIntelligentServiceModel.getPlanList(mContext, new OnObjectHttpCallBack<ServicePlans>() {
            @Override
            public void onSuccessful(ServicePlans data) {
                if (null != data && null != mIntelligentServiceView) {
                    mIntelligentServiceView.showPlanList(data.getRecords());
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.toLogout();
                }
            }
        });
    }

    @Override
    public void toAlipay(int serviceId) {
        // serviceId is forwarded exactly as given, with no check here. The whole AlipayResult goes
        // to alipaySuccess, so what happens with it next is up to the view.
        mPayModelImpl.alipay(mContext, serviceId, new OnObjectHttpCallBack<AlipayResult>() {
            @Override
            public void onSuccessful(AlipayResult data) {
                if (null != data && null != mIntelligentServiceView) {
                    mIntelligentServiceView.alipaySuccess(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.toLogout();
                }
            }
        });
    }

    @Override
    public void toWechatPay(int serviceId) {
        // Same flow as toAlipay, but through wxpay and wechatSuccess; a null WechatResult is
        // dropped without notifying the view.
        mPayModelImpl.wxpay(mContext, serviceId, new OnObjectHttpCallBack<WechatResult>() {
            @Override
            public void onSuccessful(WechatResult data) {
                if (null != data && null != mIntelligentServiceView) {
                    mIntelligentServiceView.wechatSuccess(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mIntelligentServiceView) {
                    mIntelligentServiceView.toLogout();
                }
            }
        });
    }

    /**
     * Setting the view to null is what makes every callback's null check skip delivery. The
     * context and both models are kept, and System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        mIntelligentServiceView = null;
        System.gc();
    }
}
