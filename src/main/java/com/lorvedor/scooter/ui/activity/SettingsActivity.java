/*
 * Shows the account settings menu: cache size and clearing, account sub-screens, logout and
 * account cancellation. When App.userResult.getIsTiyan() is true, taps on the account rows go to
 * VisitorUtil.toLogin instead of their screens. Logout runs through LogoutPresenterImpl, which is
 * created with this activity as its LogoutView. The view methods here show errors, prompt for
 * login again, or clear the stored token and restart at the login screen.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.presenter.LogoutPresenter;
import com.lorvedor.scooter.presenter.impl.LogoutPresenterImpl;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.ui.view.LogoutView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DataCleanManager;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.util.VisitorUtil;
import com.lorvedor.scooter.widget.ToastView;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity implements LogoutView {

    /**
     * Null until loadData creates it. bindPresenter returns it, and the logout dialog's confirm
     * button calls it.
     */
    private LogoutPresenter mLogoutPresenterImpl;

    @BindView(R.id.tv_cache)
    TextView mCacheTv;
    @BindView(R.id.layout_connect_settings)
    RelativeLayout connectSetting;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // Reads the current cache size when the screen is built. It is read again after clearing,
        // so the label matches what is left.
        mCacheTv.setText(DataCleanManager.getTotalCacheSize(self));

        // The connect settings row is shown only for equipment type 1.
        if (App.euqiType == 1){
            connectSetting.setVisibility(View.VISIBLE);
        }else {
            connectSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        mLogoutPresenterImpl = new LogoutPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mLogoutPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.layout_change_phone, R.id.layout_change_password,
            R.id.layout_clear_cache,R.id.layout_message_settings,R.id.layout_connect_settings,
            R.id.btn_submit,R.id.layout_logOff_settings})
    public void onViewClicked(View view) {
        // Fast repeated taps are dropped so one gesture can't open two screens or two dialogs.
        if (BtnClickUtil.IsFastClick())
            return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_change_phone:
                // The early return skips the target screen entirely. This same guard repeats for
                // each account row, while logout and cancellation have none.
                if(App.userResult.getIsTiyan()){
                    VisitorUtil.toLogin(this);
                    return;
                }
                Intent changePhoneIntent = new Intent(self, ChangePhoneActivity.class);
                startActivity(changePhoneIntent);
                break;
            case R.id.layout_change_password:
                if(App.userResult.getIsTiyan()){
                    VisitorUtil.toLogin(this);
                    return;
                }
                Intent changePasswordIntent = new Intent(self, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.layout_clear_cache:
                if(App.userResult.getIsTiyan()){
                    VisitorUtil.toLogin(this);
                    return;
                }
                DataCleanManager.clearAllCache(self);
                // Refreshed right after clearing, so the label shows the size that is left.
                mCacheTv.setText(DataCleanManager.getTotalCacheSize(self));
                break;
            case R.id.layout_connect_settings:
                if(App.userResult.getIsTiyan()){
                    VisitorUtil.toLogin(this);
                    return;
                }
                Intent connectSettingsIntent = new Intent(self, ConnectSettingsActivity.class);
                startActivity(connectSettingsIntent);
                break;
            case R.id.layout_message_settings:
                if(App.userResult.getIsTiyan()){
                    VisitorUtil.toLogin(this);
                    return;
                }
                Intent messageSettingsIntent = new Intent(self, MessageSettingActivity.class);
                startActivity(messageSettingsIntent);
                break;
            case R.id.btn_submit://点击退出登录
                showLogoutDialog();
                break;
            case R.id.layout_logOff_settings://点击注销账号
                showLogOffDialog();
                break;
        }
    }

    /**
     * Confirming calls the presenter's logout. Back or an outside touch closes the dialog without
     * logging out.
     */
    private void showLogoutDialog() {
        NormalDialog materialDialog = new NormalDialog(self, "确定要退出登录？", getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                mLogoutPresenterImpl.toLogout();
            }
        });
        materialDialog.setCancelable(true);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * Confirming does not cancel the account here; it only opens CancelAccountActivity.
     */
    private void showLogOffDialog() {
        NormalDialog materialDialog = new NormalDialog(self,"注销账号是不可恢复的操作，请您谨慎操作，一旦注销成功，您将无法登录或使用账号内的信息。",
                "确定注销", getResources().getString(R.string.cancel), new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                startActivity(new Intent(self, CancelAccountActivity.class));
            }
        });
        materialDialog.setCancelable(true);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * 获取当前上下文
     *
     * @return
     */
    @Override
    public Context getCurContext() {
        return self;
    }

    /**
     * 失去权限
     */
    @Override
    public void lossAuthority() {
        // Lost authority leads to the login prompt from AlertUtil.
        AlertUtil.AlertLogin(self);
    }

    /**
     * 重新登陆
     */
    @Override
    public void toLogout() {
        // Handled by AlertUtil.toLogout with this activity as context.
        AlertUtil.toLogout(self);
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {

    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {

    }

    /**
     * 显示错误信息
     *
     * @param msg
     */
    @Override
    public void showErrorMsg(String msg) {
        // Presenter error text is shown as a toast.
        ToastView.ShowText(self, msg);
    }

    /**
     * 前往登录
     */
    @Override
    public void toLogin() {
        // The stored token is removed first. CLEAR_TASK together with NEW_TASK then clears the
        // task, so Back from login cannot return to screens of the signed-out session.
        PrefUtil.remove(self, "token");
        Intent loginIntent = new Intent(self, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
    }
}
