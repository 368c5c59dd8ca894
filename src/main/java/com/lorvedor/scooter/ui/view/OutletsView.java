/*
 * Declares callbacks for service outlets: store lists, the store detail, collected stores and an
 * evaluation.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;

import java.util.List;

/**
 * @ClassName: OutletsView
 */


public interface OutletsView extends BaseView {

    void showOutlets(List<Stores> outletsList);

    void showOutletsDetail(StoreInfo storeInfo);

    void showCollectedOutlets(List<Stores> collectedList);


    void showOutletsEvaluation(StoreEvaluation evaluation);

    /**
     * Collecting and cancelling are both acknowledged without data, so the caller gets no updated
     * store.
     */
    void collectSuccess();

    void cancelSuccess();
}
