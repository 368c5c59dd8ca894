/*
 * Declares callbacks for a service page: a bump medical report, the lock state and an expiry time
 * as a long.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.Report;

/**
 * @ClassName: ServiceView
 */


public interface ServiceView extends BaseView {

    void showReport(Report.BumpDvcMedicalBean report);

    void getLockState(LockState lockState);

    void showExpiredTime(long expiredTime);
}
