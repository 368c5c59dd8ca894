/*
 * Connects the outlet screens to OutletsModelImpl. Each public method passes its arguments, plus
 * the Context taken from the view at construction, to one model request, and gives it an anonymous
 * callback that routes the result back to the OutletsView. Every callback branch rereads
 * mOutletsView and checks it for null, because onDestroy clears that field and a response can
 * arrive after the screen is gone; such late results are dropped. The two list requests and
 * cancelCollect show progress around the call, while detail, evaluation and collect requests show
 * none. Authority loss and forced logout go straight to the view.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.model.impl.OutletsModelImpl;
import com.lorvedor.scooter.presenter.OutletsPresenter;
import com.lorvedor.scooter.ui.view.OutletsView;

import java.util.List;

public class OutletsPresenterImpl implements OutletsPresenter {

    /**
     * Read once from the view in the constructor and kept after onDestroy, so requests still have
     * a Context while the view reference is null.
     */
    private Context mContext;
    private OutletsView mOutletsView;
    private OutletsModelImpl mOutletsModelImpl;

    /**
     * The view must not be null, because its getCurContext is called here straight away.
     */
    public OutletsPresenterImpl(OutletsView view) {
        this.mOutletsView = view;
        this.mContext = view.getCurContext();
        this.mOutletsModelImpl = new OutletsModelImpl();
    }


    @Override
    public void getAllOutlets(String longitude, String latitude) {
        // Progress is shown before the request starts, and each of the four callback branches
        // below hides it again; a new branch must do the same or the indicator stays up.
        if (null != mOutletsView) {
            mOutletsView.showProgress();
        }
        mOutletsModelImpl.getAllOutlets(mContext, longitude, latitude, new OnArrayHttpCallback<Stores>() {
            @Override
            public void onSuccessful(List<Stores> storesList) {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                // A null or empty list only hides progress and leaves the screen as it was. For
                // example, zero stores near the given coordinates produce neither a showOutlets
                // call nor an error message.
                if (null != storesList && storesList.size() > 0) {
                    if (null != mOutletsView) {
                        mOutletsView.showOutlets(storesList);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != mOutletsView) {
                    mOutletsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != mOutletsView) {
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != mOutletsView) {
                    mOutletsView.toLogout();
                }
            }
        });
    }

    @Override
    public void getOutletsDetail(int storeId) {
        // The detail request shows no progress, so the view hears nothing until success, failure
        // or a session problem comes back.
        mOutletsModelImpl.getOutletsDetail(mContext, storeId, new OnObjectHttpCallBack<StoreInfo>() {
            @Override
            public void onSuccessful(StoreInfo storeInfo) {
                // A null StoreInfo is treated like no answer: nothing is shown and no error is
                // raised.
                if (null != storeInfo) {
                    if (null != mOutletsView) {
                        mOutletsView.showOutletsDetail(storeInfo);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mOutletsView) {
                    mOutletsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mOutletsView) {
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mOutletsView) {
                    mOutletsView.toLogout();
                }
            }
        });
    }

    @Override
    public void getOutletsEvaluation(int storeId, int reviewType, int page) {
        // reviewType and page pass through unchanged, and this presenter keeps no paging state, so
        // the caller must track which page to ask for next.
        mOutletsModelImpl.getOutletsEvaluation(mContext, storeId, reviewType, page, new OnObjectHttpCallBack<StoreEvaluation>() {
            @Override
            public void onSuccessful(StoreEvaluation storeEvaluation) {
                if (null != storeEvaluation) {
                    if (null != mOutletsView) {
                        mOutletsView.showOutletsEvaluation(storeEvaluation);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mOutletsView) {
                    mOutletsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mOutletsView) {
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mOutletsView) {
                    mOutletsView.toLogout();
                }
            }
        });
    }

    //关闭灬
    @Override
    public void onDestroy() {
        // Dropping the view reference is what gives the null checks in every callback their
        // purpose: pending requests still complete, but their results are discarded. The model and
        // Context stay in place.
        this.mOutletsView = null;
        // This only requests a collection, which the runtime may ignore, so nothing should rely on
        // memory being freed here.
        System.gc();
    }

    @Override
    public void toCollect(int storesDetailId) {
        mOutletsModelImpl.toCollect(mContext, storesDetailId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                // The BaseObjectBean payload is not read, so any successful response counts as
                // collected.
                if (null != mOutletsView) {
                    mOutletsView.collectSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mOutletsView) {
                    mOutletsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mOutletsView) {
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mOutletsView) {
                    mOutletsView.toLogout();
                }
            }
        });
    }

    @Override
    public void cancelCollect(final int storesDetailId) {
        // Unlike toCollect, cancelling shows progress. Each callback hides it, though in the
        // failure, authority and logout branches this happens after the view call rather than
        // before.
        if (null != mOutletsView) {
            mOutletsView.showProgress();
        }
        mOutletsModelImpl.cancelCollect(mContext, storesDetailId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != mOutletsView) {
                    mOutletsView.cancelSuccess();
                }

            }

            @Override
            public void onFailed(String msg) {
                if (null != mOutletsView) {
                    mOutletsView.showErrorMsg(msg);
                }
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
            }

            @Override
            public void onAuthority() {
                if (null != mOutletsView) {
                    mOutletsView.lossAuthority();
                }
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
            }

            @Override
            public void toLogout() {
                if (null != mOutletsView) {
                    mOutletsView.toLogout();
                }
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
            }
        });
    }

    @Override
    public void getCollectedOutlets(String longitude, String latitude) {
        if (null != mOutletsView) {
            mOutletsView.showProgress();
        }
        // This follows the same flow as getAllOutlets but calls getCollectOutlets. The results
        // reuse showOutlets, so the view cannot tell from this call which list it received.
        mOutletsModelImpl.getCollectOutlets(mContext, longitude, latitude, new OnArrayHttpCallback<Stores>() {
            @Override
            public void onSuccessful(List<Stores> storesList) {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != storesList && storesList.size() > 0) {
                    if (null != mOutletsView) {
                        mOutletsView.showOutlets(storesList);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != mOutletsView) {
                    mOutletsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
                if (null != mOutletsView) {
                    mOutletsView.lossAuthority();
                }
            }

            // Here toLogout runs before hideProgress, the reverse of the order in this method's
            // other branches.
            @Override
            public void toLogout() {
                if (null != mOutletsView) {
                    mOutletsView.toLogout();
                }
                if (null != mOutletsView) {
                    mOutletsView.hideProgress();
                }
            }
        });
    }
}
