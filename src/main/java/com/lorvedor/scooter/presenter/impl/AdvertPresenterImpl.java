/*
 * Links an AdvertView to AdvertModelImpl: getAdvert asks the model for an Advertisement using the
 * context taken from the view at construction, then reports either the advert URL or a failure
 * back to the view. The view is stored at construction and cleared by onDestroy. Every callback
 * checks it for null before use, so responses that arrive after destruction are dropped.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Advertisement;
import com.lorvedor.scooter.model.impl.AdvertModelImpl;
import com.lorvedor.scooter.presenter.AdvertPresenter;
import com.lorvedor.scooter.ui.view.AdvertView;

public class AdvertPresenterImpl implements AdvertPresenter {
    private AdvertView mAdvertView;
    private AdvertModelImpl mAdvertModelImpl;
    private Context mContext;

    public AdvertPresenterImpl(AdvertView advertView) {
        mAdvertView = advertView;
        mContext = advertView.getCurContext();
        this.mAdvertModelImpl = new AdvertModelImpl();
    }

    @Override
    public void getAdvert() {
        mAdvertModelImpl.getAdvert(mContext, new OnObjectHttpCallBack<Advertisement>() {
            @Override
            public void onSuccessful(Advertisement advertisement) {
                // A successful call with a null body is reported to the view the same way as a
                // network failure.
                if (advertisement == null) {
                    if (mAdvertView != null)
                        mAdvertView.getAdvertFailed();
                } else {
                    if (mAdvertView != null)
                        mAdvertView.getAdvertSuccess(advertisement.getAdvetUrl());
                }
            }

            @Override
            public void onFailed(String error) {
                if (mAdvertView != null)
                    mAdvertView.getAdvertFailed();
            }

            // Authority-loss and logout signals are not forwarded to the view here.
            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    public void onDestroy() {
        mAdvertView = null;
        System.gc();
    }
}
