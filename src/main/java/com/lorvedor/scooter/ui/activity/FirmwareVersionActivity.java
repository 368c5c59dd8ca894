/*
 * Shows one firmware module's current and upgradable versions and sends the upgrade request. The
 * module is chosen by titleId from the extras. getCurrentVersion and getUp map it to the matching
 * part of the FirmwareVersion object, and canUpgrade compares the two results. showVersion renders
 * the labels and enables the button from that comparison. It runs in initView using whatever
 * initVariable read, and again each time the presenter delivers a fresh FirmwareVersion.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.FirmwareVersion;
import com.lorvedor.scooter.presenter.OTAPresenter;
import com.lorvedor.scooter.presenter.impl.OTAPresenterImpl;
import com.lorvedor.scooter.ui.view.OTAView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;

/**
 * 单个模块的固件版本：当前版本、可升级版本，发起OTA升级
 * extras（FirmwareUpgradeActivity）："titleName" 模块名，"titleId" 模块，"deviceNo"，"firmware" 各模块版本
 */
public class FirmwareVersionActivity extends BaseActivity implements OTAView, View.OnClickListener {

    // 模块，与 FirmwareUpgradeActivity 的 titleId 一致
    private static final int UPGRADE_CONTROLLER = 0;
    /**
     * Any titleId outside 0 to 5 falls to the default branch in both lookups, which gives null, so
     * the button stays disabled.
     */
    private static final int UPGRADE_VCU = 1;
    private static final int UPGRADE_DASHBOARD = 2;
    private static final int UPGRADE_THEFT = 3;
    private static final int UPGRADE_BMS = 4;
    private static final int UPGRADE_LIGHT = 5;

    private TextView mTitleTv;
    private TextView mCurrentVersionTv;
    private TextView mLatestVersionTv;
    private TextView mRemarkTv;
    private Button mUpgradeBtn;

    private String titleName;
    private int titleId;
    private String deviceNo;
    private FirmwareVersion mFirmwareVersion;

    private OTAPresenter mOTAPresenterImpl;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            // Bundle.getInt returns 0 when the key is missing, which selects the controller
            // module.
            titleId = bundle.getInt("titleId");
            deviceNo = bundle.getString("deviceNo");
            // Without a "firmware" extra the object stays null, so both lookups return null and
            // loadData fetches the versions.
            mFirmwareVersion = (FirmwareVersion) bundle.getSerializable("firmware");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_firmware_version);
        mTitleTv = findViewById(R.id.tv_title);
        mCurrentVersionTv = findViewById(R.id.tv_current_version);
        mLatestVersionTv = findViewById(R.id.tv_latest_version);
        mRemarkTv = findViewById(R.id.tv_remark);
        mUpgradeBtn = findViewById(R.id.btn_upgrade);
        mUpgradeBtn.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        // Without a title extra, the layout's own title text stays.
        if (titleName != null) {
            mTitleTv.setText(titleName);
        }
        showVersion();
    }

    @Override
    protected void loadData() {
        mOTAPresenterImpl = new OTAPresenterImpl(this);
        // 上一页还没取到版本时（空对象）在这里再取一次
        if (getCurrentVersion() == null && getUp() == null) {
            mOTAPresenterImpl.checkFirmware(deviceNo);
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOTAPresenterImpl;
    }

    /**
     * 当前模块的当前版本，没有时为 null
     */
    private String getCurrentVersion() {
        if (mFirmwareVersion == null) {
            return null;
        }
        switch (titleId) {
            case UPGRADE_CONTROLLER:
                // Each module may be absent; in that case the result is null instead of a
                // NullPointerException.
                return mFirmwareVersion.getMotorController() == null ? null : mFirmwareVersion.getMotorController().getVersion();
            case UPGRADE_VCU:
                return mFirmwareVersion.getVcu() == null ? null : mFirmwareVersion.getVcu().getVersion();
            case UPGRADE_DASHBOARD:
                return mFirmwareVersion.getMeter() == null ? null : mFirmwareVersion.getMeter().getVersion();
            case UPGRADE_THEFT:
                return mFirmwareVersion.getAlarm() == null ? null : mFirmwareVersion.getAlarm().getVersion();
            case UPGRADE_BMS:
                return mFirmwareVersion.getBms() == null ? null : mFirmwareVersion.getBms().getVersion();
            case UPGRADE_LIGHT:
                return mFirmwareVersion.getLight() == null ? null : mFirmwareVersion.getLight().getVersion();
            default:
                return null;
        }
    }

    /**
     * 当前模块的升级包信息，没有时为 null
     */
    private FirmwareVersion.UpBean getUp() {
        if (mFirmwareVersion == null) {
            return null;
        }
        switch (titleId) {
            case UPGRADE_CONTROLLER:
                // Follows the same module mapping as getCurrentVersion, so the two methods always
                // read the same module.
                return mFirmwareVersion.getMotorController() == null ? null : mFirmwareVersion.getMotorController().getUp();
            case UPGRADE_VCU:
                return mFirmwareVersion.getVcu() == null ? null : mFirmwareVersion.getVcu().getUp();
            case UPGRADE_DASHBOARD:
                return mFirmwareVersion.getMeter() == null ? null : mFirmwareVersion.getMeter().getUp();
            case UPGRADE_THEFT:
                return mFirmwareVersion.getAlarm() == null ? null : mFirmwareVersion.getAlarm().getUp();
            case UPGRADE_BMS:
                return mFirmwareVersion.getBms() == null ? null : mFirmwareVersion.getBms().getUp();
            case UPGRADE_LIGHT:
                return mFirmwareVersion.getLight() == null ? null : mFirmwareVersion.getLight().getUp();
            default:
                return null;
        }
    }

    /**
     * 有升级包且版本与当前不同才可升级
     */
    private boolean canUpgrade() {
        FirmwareVersion.UpBean up = getUp();
        // For example, up "1.2.0" with current "1.1.0" gives true, while current "1.2.0" gives
        // false. An empty up version gives false. A null current with up "1.0" gives true, because
        // equals(null) is false.
        return up != null && !TextUtils.isEmpty(up.getVersion()) && !up.getVersion().equals(getCurrentVersion());
    }

    private void showVersion() {
        String current = getCurrentVersion();
        // Both null and empty show the app_null text.
        mCurrentVersionTv.setText(TextUtils.isEmpty(current) ? getResources().getString(R.string.app_null) : current);
        FirmwareVersion.UpBean up = getUp();
        if (canUpgrade()) {
            mLatestVersionTv.setText(up.getVersion());
            mUpgradeBtn.setEnabled(true);
        } else {
            // Equal versions and a missing package both show the newest label and disable the
            // button.
            mLatestVersionTv.setText(getResources().getString(R.string.firmware_page_newest));
            mUpgradeBtn.setEnabled(false);
        }
        // The remark is shown whenever a package exists, even when it matches the current version.
        if (up != null && !TextUtils.isEmpty(up.getRemark())) {
            mRemarkTv.setVisibility(View.VISIBLE);
            mRemarkTv.setText(up.getRemark());
        } else {
            mRemarkTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_upgrade:// 升级
                toUpgrade();
                break;
            default:
                break;
        }
    }

    /**
     * 发起OTA升级：车辆编号 + 升级包版本 + 升级包id
     */
    private void toUpgrade() {
        // Checked again here in case a refreshed FirmwareVersion changed the answer after the
        // button was enabled.
        if (!canUpgrade()) {
            return;
        }
        FirmwareVersion.UpBean up = getUp();
        // The dialog is closed by otaSuccess or by the error, auth and logout callbacks.
        showProgress();
        // The request sends the vehicle number together with the package's version and id.
        mOTAPresenterImpl.toUpdateFirmware(deviceNo, up.getVersion(), up.getId());
    }

    @Override
    public void getFirmwareVersion(FirmwareVersion firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
        // A later refresh can enable the button again after otaSuccess disabled it, if canUpgrade
        // still holds.
        showVersion();
    }

    @Override
    public void otaSuccess() {
        hideProgress();
        // 升级指令已下发，避免重复提交
        mUpgradeBtn.setEnabled(false);
        // The toast only confirms that the request was sent; the version labels are not changed.
        ToastView.ShowText(self, getResources().getString(R.string.firmware_page_sent));
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        hideProgress();
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        hideProgress();
        // The loading dialog is closed before the login alert appears.
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        hideProgress();
        AlertUtil.toLogout(self);
    }
}
