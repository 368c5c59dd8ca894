/*
 * Declares one callback that receives the current push-notification settings.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.PushSettings;

/**
 * @ClassName: PushView
 */


public interface PushView extends BaseView {

    void showPushSettings(PushSettings pushSettings);
}
