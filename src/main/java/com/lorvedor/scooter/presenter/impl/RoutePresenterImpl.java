/*
 * Presenter for the route screen that uses two models. RouteModelImpl supplies the route list and
 * the route details for a single route or a single day; ScooterConditionModelImpl supplies the
 * location. Only getRouteRecord shows and hides a progress indicator. Both detail methods deliver
 * their string lists to the same showRouteDetail call. Every callback checks the view for null
 * because onDestroy clears it.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.model.impl.RouteModelImpl;
import com.lorvedor.scooter.model.impl.ScooterConditionModelImpl;
import com.lorvedor.scooter.presenter.RoutePresenter;
import com.lorvedor.scooter.ui.view.RouteView;

import java.util.List;

public class RoutePresenterImpl implements RoutePresenter {
    private Context mContext;
    private RouteView mRouteView;
    private RouteModelImpl mRouteModelImpl;
    /**
     * Used only by getLocation.
     */
    private ScooterConditionModelImpl mScooterConditionModelImpl;

    public RoutePresenterImpl(RouteView routeView) {
        mRouteView = routeView;
        mContext = mRouteView.getCurContext();
        mRouteModelImpl = new RouteModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
    }

    @Override
    public void getRouteRecord(String lastDate) {
        mRouteView.showProgress();
        mRouteModelImpl.getRouteRecord(mContext, lastDate, new OnArrayHttpCallback<Route>() {
            @Override
            public void onSuccessful(List<Route> result) {
                // The indicator is hidden in all four outcomes, so a request that ends in any of
                // them does not leave the progress showing.
                if (mRouteView != null) {
                    mRouteView.hideProgress();
                }
                // Only null is filtered out here, so an empty list still reaches showRouteRecord,
                // unlike in the two detail methods.
                if (result != null && mRouteView != null) {
                    mRouteView.showRouteRecord(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRouteView != null) {
                    mRouteView.hideProgress();
                }
                if (mRouteView != null) {
                    mRouteView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRouteView != null) {
                    mRouteView.hideProgress();
                }
                if (mRouteView != null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRouteView != null) {
                    mRouteView.hideProgress();
                }
                if (mRouteView != null) {
                    mRouteView.toLogout();
                }
            }
        });
    }

    @Override
    public void getRouteDetail(int id) {
        mRouteModelImpl.getRouteDetail(mContext, id, new OnArrayHttpCallback<String>() {
            @Override
            public void onSuccessful(List<String> result) {
                // An empty or null list is dropped silently: the view is neither updated nor shown
                // an error.
                if (result != null && result.size() > 0 && mRouteView != null) {
                    mRouteView.showRouteDetail(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRouteView != null) {
                    mRouteView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRouteView != null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRouteView != null) {
                    mRouteView.toLogout();
                }
            }
        });
    }

    @Override
    public void getDayRouteDetail(String lastDate) {
        mRouteModelImpl.getDayRouteDetail(mContext, lastDate, new OnArrayHttpCallback<String>() {
            @Override
            public void onSuccessful(List<String> result) {
                // Has the same non-empty rule as getRouteDetail: a day with no detail entries
                // leaves the view unchanged.
                if (result != null && result.size() > 0 && mRouteView != null) {
                    mRouteView.showRouteDetail(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mRouteView != null) {
                    mRouteView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRouteView != null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRouteView != null) {
                    mRouteView.toLogout();
                }
            }
        });
    }

    @Override
    public void getLocation() {
        mScooterConditionModelImpl.getLocation(mContext, new OnObjectHttpCallBack<ScooterCondition>() {
            @Override
            public void onSuccessful(ScooterCondition result) {

            }

            @Override
            public void onFailed(String msg) {
                if (mRouteView != null) {
                    mRouteView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRouteView != null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mRouteView != null) {
                    mRouteView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mRouteView = null;
        System.gc();
    }
}
