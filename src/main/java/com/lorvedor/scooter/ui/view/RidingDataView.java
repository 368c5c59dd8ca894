/*
 * Declares one callback that receives riding data as a single RidingData object.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.RidingData;

/**
 * @ClassName: RidingDataView
 */


public interface RidingDataView extends BaseView {

    void showRidingData(RidingData ridingData);
}
