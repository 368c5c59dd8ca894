/*
 * Declares callbacks for a repair request: an uploaded file's URL, and a return.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: RepairView
 */


public interface RepairView extends BaseView {

    void toReturn();

    void uploadSuccess(String url);
}
