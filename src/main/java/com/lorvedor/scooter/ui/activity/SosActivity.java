/*
 * Shows and saves the SOS alarm mode as two switches, one for sound and one for shock. loadData
 * creates a SettingsPresenter and asks it for all settings. getAllSettings then receives the
 * result and sets the switches from the stored mode number. Save turns the two switch states back
 * into a mode number and sends it through the presenter. The submitting dialog closes 2 seconds
 * after submitSuccess is called.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.ScooterSettings;
import com.lorvedor.scooter.presenter.SettingsPresenter;
import com.lorvedor.scooter.presenter.impl.SettingsPresenterImpl;
import com.lorvedor.scooter.ui.view.SettingsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * SOS报警方式设置（声音、震动）
 */

public class SosActivity extends BaseActivity implements SettingsView {

    /**
     * Mode codes sent to and read from the presenter. Codes 1 and 2 both show both switches off,
     * and saving with both off always sends 2, never 1.
     */
    private static final int SOS_CLOSED = 1;
    private static final int SOS_DEFAULT = 2;
    private static final int SOS_DEFAULT_WITH_SHOCK = 3;
    private static final int SOS_DEFAULT_WITH_SOUND = 4;
    private static final int SOS_ALL = 5;

    private SettingsPresenter mSettingsPresenterImpl;

    /**
     * The default bean is replaced when getAllSettings delivers the loaded settings.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();

    @BindView(R.id.sb_sound)
    SwitchButton sbSound;
    @BindView(R.id.sb_shock)
    SwitchButton sbShock;

    /**
     * Used only to delay hiding the submitting dialog after a successful save.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sos);

        ButterKnife.bind(this);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();

                break;
            case R.id.tv_save:
                // Both switches on sends 5, shock only sends 3, sound only sends 4, and any other
                // state sends 2.
                if (sbSound.isChecked() && sbShock.isChecked()) {
                    mSettingsPresenterImpl.setSosAlarmMode(SOS_ALL);
                } else if (!sbSound.isChecked() && sbShock.isChecked()) {
                    mSettingsPresenterImpl.setSosAlarmMode(SOS_DEFAULT_WITH_SHOCK);
                } else if (sbSound.isChecked() && !sbShock.isChecked()) {
                    mSettingsPresenterImpl.setSosAlarmMode(SOS_DEFAULT_WITH_SOUND);
                } else {
                    mSettingsPresenterImpl.setSosAlarmMode(SOS_DEFAULT);
                }

                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showSubmittingDialog(self);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissSubmittingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void submitSuccess() {
        // The submitting dialog stays up for 2000 ms after success before it is hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(ScooterSettings bean) {
        // Replaces the default bean with the loaded settings before the switches are updated.
        mSettingsBean = bean.getSetting();

        initSosSettings();
    }

    private void initSosSettings() {
        int sosAlarmMode = mSettingsBean.getSosAlarmMode();
        // A mode number outside 1 to 5 matches no case and leaves both switches as they are.
        switch (sosAlarmMode) {
            case SOS_CLOSED:
                sbSound.setChecked(false);
                sbShock.setChecked(false);

                break;
            case SOS_DEFAULT:
                sbSound.setChecked(false);
                sbShock.setChecked(false);

                break;
            case SOS_DEFAULT_WITH_SOUND:
                sbSound.setChecked(true);
                sbShock.setChecked(false);

                break;
            case SOS_DEFAULT_WITH_SHOCK:
                sbSound.setChecked(false);
                sbShock.setChecked(true);

                break;
            case SOS_ALL:
                sbSound.setChecked(true);
                sbShock.setChecked(true);

                break;
        }
    }

    @Override
    public void getLockState(LockState lockState) {

    }
}
