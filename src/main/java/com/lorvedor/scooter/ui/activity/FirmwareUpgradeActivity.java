/*
 * Shows the firmware versions of six scooter modules for the device number passed in the intent
 * extras. loadData creates the OTA presenter and asks it to check that device, and the presenter
 * reports back through getFirmwareVersion, which stores the result and fills in the rows. Tapping
 * a module row opens FirmwareVersionActivity with the module id, title, device number and the
 * whole FirmwareVersion object, and the help icon opens WebViewActivity.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.FirmwareVersion;
import com.lorvedor.scooter.presenter.OTAPresenter;
import com.lorvedor.scooter.presenter.impl.OTAPresenterImpl;
import com.lorvedor.scooter.ui.view.OTAView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.widget.ToastView;

/**
 * 描    述：固件升级 界面
 */
public class FirmwareUpgradeActivity extends BaseActivity implements OTAView {


    @BindView(R.id.tv_controller)
    TextView mControllerTv;
    @BindView(R.id.tv_vcu)
    TextView mVcuTv;
    @BindView(R.id.tv_dashboard)
    TextView mDashboardTv;
    @BindView(R.id.tv_theft_machine)
    TextView mTheftMachineTv;
    @BindView(R.id.tv_battery_bms)
    TextView mBatteryBmsTv;
    @BindView(R.id.tv_lighting_controller)
    TextView mLightingControllerTv;

    /**
     * Read in initVariable from the "deviceNo" extra; it stays null when the intent carries no
     * extras.
     */
    private String deviceNo;

    /**
     * Module ids 0 to 5, passed as "titleId" to FirmwareVersionActivity to say which module was
     * tapped.
     */
    private static final int UPGRADE_CONTROLLER = 0;
    private static final int UPGRADE_VCU = 1;
    private static final int UPGRADE_DASHBOARD = 2;
    private static final int UPGRADE_THEFT = 3;
    private static final int UPGRADE_BMS = 4;
    private static final int UPGRADE_LIGHT = 5;
    /**
     * Starts as an empty object so toUpgradeFirmware always has something to pass, even before the
     * presenter answers.
     */
    private FirmwareVersion mFirmwareVersion = new FirmwareVersion();
    private OTAPresenter mOTAPresenterImpl;

    @Override
    protected void initVariable() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            deviceNo = bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {

        mOTAPresenterImpl = new OTAPresenterImpl(this);
        // Must follow the presenter's creation, because the presenter's reply calls
        // getFirmwareVersion on this view.
        mOTAPresenterImpl.checkFirmware(deviceNo);
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOTAPresenterImpl;
    }

    @Override
    public void hideProgress() {

    }

    @Override
     public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void otaSuccess() {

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
    public void getFirmwareVersion(FirmwareVersion version) {
        mFirmwareVersion = version;
        showVersion();
    }

    /**
     * Updates a row only when that module's version is non-null and not blank after trimming; a
     * null or "  " version leaves the layout's default text in place.
     */
    private void showVersion() {
        if (mFirmwareVersion.getMotorController().getVersion() != null &&
                !mFirmwareVersion.getMotorController().getVersion().trim().isEmpty()) {
            mControllerTv.setText(mFirmwareVersion.getMotorController().getVersion());
        }

        if (mFirmwareVersion.getVcu().getVersion() != null &&
                !mFirmwareVersion.getVcu().getVersion().trim().isEmpty()) {
            mVcuTv.setText(mFirmwareVersion.getVcu().getVersion());
        }

        if (mFirmwareVersion.getMeter().getVersion() != null &&
                !mFirmwareVersion.getMeter().getVersion().trim().isEmpty()) {
            mDashboardTv.setText(mFirmwareVersion.getMeter().getVersion());
        }

        if (mFirmwareVersion.getAlarm().getVersion() != null &&
                !mFirmwareVersion.getAlarm().getVersion().trim().isEmpty()) {
            mTheftMachineTv.setText(mFirmwareVersion.getAlarm().getVersion());
        }

        if (mFirmwareVersion.getBms().getVersion() != null &&
                !mFirmwareVersion.getBms().getVersion().trim().isEmpty()) {
            mBatteryBmsTv.setText(mFirmwareVersion.getBms().getVersion());
        }

        if (mFirmwareVersion.getLight().getVersion() != null &&
                !mFirmwareVersion.getLight().getVersion().trim().isEmpty()) {
            mLightingControllerTv.setText(mFirmwareVersion.getLight().getVersion());
        }
    }

    @OnClick({R.id.img_back, R.id.layout_controller, R.id.layout_vcu, R.id.layout_dashboard, R.id.layout_theft_machine,
            R.id.layout_battery_bms, R.id.layout_lighting_controller,R.id.img_introduce})
    public void onViewClicked(View view) {

        // Same fast-click guard as the other screens, so one tap can't open two copies of the next
        // screen.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back://返回
                FirmwareUpgradeActivity.this.finish();
                break;
            case R.id.img_introduce://OTA说明
                toWebView();
                break;
            case R.id.layout_controller://电机控制器
                toUpgradeFirmware(UPGRADE_CONTROLLER, getResources().getString(R.string.controller));
                break;
            case R.id.layout_vcu://vcu
                toUpgradeFirmware(UPGRADE_VCU, getResources().getString(R.string.vcu));
                break;
            case R.id.layout_dashboard://仪表盘
                toUpgradeFirmware(UPGRADE_DASHBOARD, getResources().getString(R.string.dashboard));
                break;
            case R.id.layout_theft_machine://防盗器
                toUpgradeFirmware(UPGRADE_THEFT, getResources().getString(R.string.theft_machine));
                break;
            case R.id.layout_battery_bms://电池bms
                toUpgradeFirmware(UPGRADE_BMS, getResources().getString(R.string.battery_bms));
                break;
            case R.id.layout_lighting_controller://照明控制器
                toUpgradeFirmware(UPGRADE_LIGHT, getResources().getString(R.string.lighting_controller));
                break;
        }
    }

    public void toWebView() {

        Bundle bundle = new Bundle();
        bundle.putString("titleName", "OTA升级提示");
        // WebViewActivity receives the title and a "titleId" of 5 under the same keys that
        // toUpgradeFirmware uses.
        bundle.putInt("titleId", 5);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    public void toUpgradeFirmware(int id, String name) {

        Bundle bundle = new Bundle();
        bundle.putString("titleName", name);
        bundle.putInt("titleId", id);
        bundle.putString("deviceNo", deviceNo);
        // Passes the last FirmwareVersion received, or the empty initial one if none has arrived
        // yet.
        bundle.putSerializable("firmware", mFirmwareVersion);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, FirmwareVersionActivity.class);
        startActivity(intent);
    }
}
