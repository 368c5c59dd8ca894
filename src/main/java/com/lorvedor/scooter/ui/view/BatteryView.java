/*
 * Declares one callback that receives battery information as a single string.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: BatteryView
 */


public interface BatteryView extends BaseView {

    void showBatteryInfo(String batteryInfo);

}
