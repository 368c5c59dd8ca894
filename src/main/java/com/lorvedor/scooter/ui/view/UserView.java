/*
 * Declares one callback that receives the URL of an uploaded file.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: UserView
 */


public interface UserView extends BaseView {

    void uploadSuccess(String url);
}
