/*
 * Declares callbacks for a firmware update: one receives the firmware version and one reports
 * success with no data.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.FirmwareVersion;

/**
 * @ClassName: OTAView
 */


public interface OTAView extends BaseView {

    void getFirmwareVersion(FirmwareVersion firmwareVersion);

    void otaSuccess();
}
