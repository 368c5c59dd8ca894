/*
 * Presenter for the main scooter status screen. It fetches status, daily riding statistics,
 * location, the scooter list and home messages, and it sends lock, alarm, seat, remote-control and
 * delete commands, each through one of two model objects. Every request gets an anonymous callback
 * with four outcomes: success pushes data to the view, onFailed shows the message, and onAuthority
 * and toLogout go to the view's handlers. All callbacks share one view reference, which onDestroy
 * clears, and each callback checks it for null so that late responses are discarded. Only
 * changeScooterChoose and getEquType take a device number, as an argument.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.model.impl.ScooterConditionModelImpl;
import com.lorvedor.scooter.model.impl.ScooterListModelImpl;
import com.lorvedor.scooter.presenter.ScooterPresenter;
import com.lorvedor.scooter.ui.view.ScooterConditionView;

import java.util.List;

public class ScooterPresenterImpl implements ScooterPresenter {

    private Context mContext;
    /**
     * Set in the constructor and cleared only by onDestroy; every callback reads this field at the
     * moment it fires, not a copy taken when the request was made.
     */
    private ScooterConditionView mScooterConditionView;
    private ScooterConditionModelImpl mScooterConditionModelImpl;
    private ScooterListModelImpl mScooterListModelImpl;

    /**
     * The context is taken from the view once and reused for every model call; the view must be
     * able to supply it at construction time.
     */
    public ScooterPresenterImpl(ScooterConditionView scooterConditionView) {
        this.mScooterConditionView = scooterConditionView;
        mContext = scooterConditionView.getCurContext();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
        mScooterListModelImpl = new ScooterListModelImpl();
    }

    @Override
    public void getScooterCondition() {
        mScooterConditionModelImpl.getScooterCondition(mContext, new OnObjectHttpCallBack<ScooterCondition>() {
            @Override
            public void onSuccessful(ScooterCondition result) {
                // Both the result and the view must be present; a null condition is ignored rather
                // than reported, so the screen keeps whatever it showed before.
                if(null != result && null != mScooterConditionView){
                    mScooterConditionView.showCondition(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void getDayRidingStatistics() {
        mScooterConditionModelImpl.getDayRidingStatistics(mContext, new OnObjectHttpCallBack<DayRidingStatistics>() {
            @Override
            public void onSuccessful(DayRidingStatistics result) {
                // A null statistics object leaves the previous daily figures on screen, since
                // nothing is sent to the view in that case.
                if(null != result && null != mScooterConditionView){
                    mScooterConditionView.showDayRidingStatistics(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void getScooterList() {
        mScooterListModelImpl.getScooterList(mContext, new OnArrayHttpCallback<Scooter>() {
            @Override
            public void onSuccessful(List<Scooter> result) {
                // A null list and an empty list are treated alike: both clear the view's list
                // instead of showing it. For example, a response with zero scooters removes the
                // rows left from an earlier fetch.
                if(null != result && result.size() > 0){
                    if(null != mScooterConditionView){
                        mScooterConditionView.showScooterList(result);
                    }
                }else {
                    if(null != mScooterConditionView){
                        mScooterConditionView.clearScooterList();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void getLocation() {
        mScooterConditionModelImpl.getLocation(mContext, new OnObjectHttpCallBack<ScooterCondition>() {
            @Override
            public void onSuccessful(ScooterCondition result) {
                // Location results use the same showCondition method as the full status fetch, but
                // here the result is passed without a null check, so the view must accept a null
                // condition.
                if(null != mScooterConditionView){
                    mScooterConditionView.showCondition(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void setScooterLock(int opeStatus) {
        // The opeStatus integer goes to the model unchanged. On success the view is not touched,
        // so only failure, lost authority and logout produce any feedback.
        mScooterConditionModelImpl.setScooterLock(mContext, opeStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {

            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void setAlarmLock(int opeStatus) {
        // This follows the same pattern as the scooter lock: opeStatus is passed straight through,
        // and a successful call leaves the view unchanged.
        mScooterConditionModelImpl.setAlarmLock(mContext, opeStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {

            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void changeScooterChoose(final String deviceNo) {
        // The callback captures the final deviceNo parameter so that success can report it.
        mScooterConditionModelImpl.changeScooterChoose(mContext, deviceNo, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String result) {
                if(null != mScooterConditionView){
                    // The view is given the device number the caller asked for, not the string
                    // returned by the request.
                    mScooterConditionView.showNewDeviceNo(deviceNo);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void getHomeMessage() {
        mScooterConditionModelImpl.getHomeMessage(mContext, new OnArrayHttpCallback<HomeMessage>() {
            @Override
            public void onSuccessful(List<HomeMessage> result) {
                // The message list follows the same rule as the scooter list: null or zero
                // messages clear the view's list, and one or more replace it.
                if(null != result && result.size() > 0){
                    if(null != mScooterConditionView){
                        mScooterConditionView.showMessageList(result);
                    }
                }else {
                    if(null != mScooterConditionView){
                        mScooterConditionView.clearHomeMessageList();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void setSeatLock() {
        // The seat command carries no argument beyond the context, and like the other commands its
        // success does nothing on the view.
        mScooterConditionModelImpl.setSeatLock(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {

            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void remoteControl(int opeStatus) {
        // The remote-control command passes opeStatus unchanged; its success path is empty, so the
        // view learns only of failures, lost authority or logout.
        mScooterConditionModelImpl.remoteControl(mContext, opeStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {

            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void haveNewMessage() {
        mScooterConditionModelImpl.haveNewMessage(mContext, new OnObjectHttpCallBack<Boolean>() {
            @Override
            public void onSuccessful(Boolean result) {
                // The Boolean is passed on as received, without a null check, so the view gets
                // whatever the model delivers, including null.
                if(null != mScooterConditionView){
                    mScooterConditionView.haveNewMessage(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void toDeleteMessage(int messageId) {
        mScooterConditionModelImpl.toDeleteMessage(mContext, messageId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if(null != mScooterConditionView){
                    // After a successful delete the view is asked to refresh its message list; the
                    // presenter does not remove the entry itself and does not pass messageId back.
                    mScooterConditionView.updateMessageList();
                }
            }

            @Override
            public void onFailed(String msg) {
                if(null != mScooterConditionView){
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if(null != mScooterConditionView){
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if(null != mScooterConditionView){
                    mScooterConditionView.toLogout();
                }
            }
        });
    }

    @Override
    public void getEquType(String deviceNo) {
        mScooterConditionModelImpl.getEquType(mContext, deviceNo, new OnObjectHttpCallBack<ScooterInfo>() {
            @Override
            public void onSuccessful(ScooterInfo result) {
                // The view receives the ScooterInfo without a null check, as it did in
                // getLocation.
                if(null != mScooterConditionView){
                    mScooterConditionView.getEquTypeSuccess(result);
                }
            }

            // Failure, lost authority and logout are not handled for this lookup. A failed call
            // therefore produces no message on the view, and the authority and logout handlers are
            // not called.
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, every outstanding callback stops at its null check; the context field is
        // left as it is, and System.gc only asks the runtime for a collection.
        mScooterConditionView = null;
        System.gc();
    }
}
