/*
 * Checks the available firmware for one scooter, identified by its serial string, and requests a
 * firmware update, both through the scooter detail model. checkFirmware hands the FirmwareVersion
 * reply to the view, while toUpdateFirmware signals success only through otaSuccess. This
 * presenter enforces no order between the two calls. Both read the view's context at call time and
 * send errors, authority loss and logout to the view, skipping each of these once onDestroy has
 * cleared it.
 */
package com.lorvedor.scooter.presenter.impl;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.FirmwareVersion;
import com.lorvedor.scooter.model.impl.ScooterDetailModelImpl;
import com.lorvedor.scooter.presenter.OTAPresenter;
import com.lorvedor.scooter.ui.view.OTAView;

public class OTAPresenterImpl implements OTAPresenter {

    private OTAView mOTAView;
    private ScooterDetailModelImpl mScooterDetailModelImpl;

    public OTAPresenterImpl(OTAView otaView) {
        mOTAView = otaView;
        mScooterDetailModelImpl = new ScooterDetailModelImpl();
    }

    @Override
    public void checkFirmware(String scooterSn) {
        // scooterSn is forwarded without checks. A null FirmwareVersion reply is not passed on, so
        // in that case the view hears nothing.
        mScooterDetailModelImpl.checkFirmware(mOTAView.getCurContext(), scooterSn,
                new OnObjectHttpCallBack<FirmwareVersion>() {
                    @Override
                    public void onSuccessful(FirmwareVersion data) {
                        if (null != data && null != mOTAView) {
                            mOTAView.getFirmwareVersion(data);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (null != mOTAView) {
                            mOTAView.showErrorMsg(message);
                        }
                    }

                    @Override
                    public void onAuthority() {
                        if (null != mOTAView) {
                            mOTAView.lossAuthority();
                        }
                    }

                    @Override
                    public void toLogout() {
                        if (null != mOTAView) {
                            mOTAView.toLogout();
                        }
                    }
                });
    }

    @Override
    public void toUpdateFirmware(String scooterSn, String firmwareVersion, int otaType) {
        // firmwareVersion and otaType are passed as given; nothing here compares them with the
        // result of an earlier checkFirmware.
        mScooterDetailModelImpl.toUpdateFirmware(mOTAView.getCurContext(), scooterSn, firmwareVersion, otaType,
                new OnObjectHttpCallBack<BaseObjectBean>() {
                    @Override
                    public void onSuccessful(BaseObjectBean data) {
                        // The reply body is not read; otaSuccess is called whenever the request
                        // succeeds and the view is still set.
                        if (null != mOTAView) {
                            mOTAView.otaSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (null != mOTAView) {
                            mOTAView.showErrorMsg(errorMessage);
                        }
                    }

                    @Override
                    public void onAuthority() {
                        if (null != mOTAView) {
                            mOTAView.lossAuthority();
                        }
                    }

                    @Override
                    public void toLogout() {
                        if (null != mOTAView) {
                            mOTAView.toLogout();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // After this, calling checkFirmware or toUpdateFirmware throws on
        // mOTAView.getCurContext(), and pending replies are dropped.
        mOTAView = null;
        System.gc();
    }
}
