/*
 * Connects the scooter settings screen to a settings model and a condition model. The reads
 * (getAllSettings, getScooterSettings, getLockState) start a request without any progress
 * indicator. The writes (sound, meter, security, controller, light, SOS alarm) first call
 * showProgress and then forward their arguments unchanged to the matching SettingModelImpl method.
 * Every callback sends onFailed, onAuthority and toLogout to showErrorMsg, lossAuthority and
 * toLogout, and on the write paths it hides the indicator first. The callbacks share only
 * mSettingsView, which onDestroy nulls, so each one checks it and replies arriving after teardown
 * are dropped.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.ScooterSettings;
import com.lorvedor.scooter.model.impl.ScooterConditionModelImpl;
import com.lorvedor.scooter.model.impl.SettingModelImpl;
import com.lorvedor.scooter.presenter.SettingsPresenter;
import com.lorvedor.scooter.ui.view.SettingsView;

/**
 * Holds one view and one instance of each model for its whole lifetime; both models are built in
 * the constructor, so each presenter sends its requests through its own model objects.
 */
public class SettingsPresenterImpl implements SettingsPresenter {
    /**
     * Assigned in the constructor and cleared only by onDestroy. The anonymous callbacks read the
     * field itself rather than a copy, so clearing it also silences requests still in flight.
     */
    private SettingsView mSettingsView;
    private SettingModelImpl mSettingModelImpl;
    private ScooterConditionModelImpl mScooterConditionModelImpl;
    /**
     * Taken from the view before the models are created and shared by every request this presenter
     * sends.
     */
    private Context mContext;

    public SettingsPresenterImpl(SettingsView mSettingsView) {
        this.mSettingsView = mSettingsView;
        mContext = mSettingsView.getCurContext();
        mSettingModelImpl = new SettingModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
    }

    /**
     * 获取车子所有设置项
     */
    @Override
    public void getAllSettings() {
        // A null ScooterSettings is ignored; otherwise the whole object goes to the view in one
        // call.
        mSettingModelImpl.getAllSettings(mContext, new OnObjectHttpCallBack<ScooterSettings>() {

            @Override
            public void onSuccessful(ScooterSettings scooterSettings) {
                if (scooterSettings != null && mSettingsView != null) {
                    mSettingsView.getAllSettings(scooterSettings);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 获取车子某项设置
     */
    @Override
    public void getScooterSettings(int type) {
        // The type selector reaches the model unchanged, and no progress indicator is shown for
        // this read.
        mSettingModelImpl.getScooterSettings(mContext, type, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {

            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 设置声音
     */
    @Override
    public void setSound(int sound, int wheelSound, int warnsound, int guideSound, int autoPrompt, int lockPrompt, int startPrompt) {
        // The view is used without a null check here, so this and the other setters must be called
        // before onDestroy. All seven values are forwarded in the order received, so the model's
        // parameter order decides which setting each one controls.
        mSettingsView.showProgress();
        mSettingModelImpl.setSound(mContext, sound, wheelSound, warnsound, guideSound, autoPrompt, lockPrompt, startPrompt, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                // This path calls submitSuccess without hideProgress, unlike the three failure
                // paths below; the other setters follow the same split.
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failure, authority loss and logout each hide the indicator before reporting, so
                // it is not left running while the message or redirect is shown.
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 设置码表
     */
    @Override
    public void setMeter(int type, int mode) {
        // type and mode go to the model as is; the callbacks below repeat the setSound handling.
        mSettingsView.showProgress();
        mSettingModelImpl.setMeter(mContext, type, mode, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 设置安全
     */
    @Override
    public void setSecurity(int type) {
        // Single-value write, with the same progress and callback handling as the other setters.
        mSettingsView.showProgress();
        mSettingModelImpl.setSecurity(mContext, type, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 设置控制
     */
    @Override
    public void setController(int control, int walk, int speedChange) {
        // control, walk and speedChange are forwarded to setController in that order, without
        // checks.
        mSettingsView.showProgress();
        mSettingModelImpl.setController(mContext, control, walk, speedChange, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 设置灯光
     */
    @Override
    public void setLight(int startLight, String dia_cycle, int dia_time, int dia_voltage, int pwm_bright_percent, int pwm_dark_percent) {
        // dia_cycle is the only String among the light values. All six values are passed through
        // with no validation or conversion here, so any range checking happens further along.
        mSettingsView.showProgress();
        mSettingModelImpl.setLight(mContext, startLight, dia_cycle, dia_time, dia_voltage, pwm_bright_percent, pwm_dark_percent, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 获取锁的状态
     */
    @Override
    public void getLockState() {
        // No progress indicator is shown, and the LockState is handed to the view without a null
        // check.
        mScooterConditionModelImpl.getLockState(mContext, new OnObjectHttpCallBack<LockState>() {

            @Override
            public void onSuccessful(LockState lockState) {
                if (mSettingsView != null) {
                    mSettingsView.getLockState(lockState);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    /**
     * 设置一键告警
     */
    @Override
    public void setSosAlarmMode(int onVibration) {
        // onVibration is passed to setSosAlarmMode unchanged; the callbacks below match the other
        // setters.
        mSettingsView.showProgress();
        mSettingModelImpl.setSosAlarmMode(mContext, onVibration, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Once the view is null, every pending callback skips its view calls. System.gc only asks
        // the runtime to collect.
        mSettingsView = null;
        System.gc();
    }
}
