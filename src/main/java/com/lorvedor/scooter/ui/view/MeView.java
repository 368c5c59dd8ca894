/*
 * Declares callbacks that clear or fill the scooter list and that deliver the app version
 * information.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.AppVersion;
import com.lorvedor.scooter.bean.Scooter;

import java.util.List;

/**
 * @ClassName: MeView
 */


public interface MeView extends BaseView {

    void clearScooterList();

    void getScooterList(List<Scooter> scooterList);

    void getAppVersion(AppVersion appVersion);
}
