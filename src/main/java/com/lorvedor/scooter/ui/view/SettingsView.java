/*
 * Declares callbacks for scooter settings: the lock state, all the settings at once, and a submit
 * acknowledgement.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.ScooterSettings;

/**
 * @ClassName: SettingsView
 */


public interface SettingsView extends BaseView {

    void getLockState(LockState lockState);

    void getAllSettings(ScooterSettings scooterSettings);

    /**
     * Success comes with no data, so the settings shown are not refreshed by this callback.
     */
    void submitSuccess();

}
