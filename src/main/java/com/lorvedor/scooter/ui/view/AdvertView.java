/*
 * Declares the two outcomes of an advert lookup: a URL string on success, or a failure with no
 * detail.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: AdvertView
 */


public interface AdvertView extends BaseView {

    void getAdvertSuccess(String advertUrl);

    void getAdvertFailed();
}
