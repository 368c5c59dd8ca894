/*
 * Shows the app version and fixed contact details and handles three taps: back closes the screen,
 * the agreement opens WebViewActivity, and the contact number starts a phone dial after a
 * CALL_PHONE permission check. Permission requests go through EasyPermissions. The system result
 * is forwarded to it, a grant reruns initPermission through @AfterPermissionGranted, and a
 * permanent denial shows the app settings dialog. The screen has no presenter.
 */
package com.lorvedor.scooter.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.util.BtnClickUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_PHONE_PERM = 101;

    @BindView(R.id.tv_agreement)
    TextView mAgreementTv;
    @BindView(R.id.tv_version_name)
    TextView mVersionNameTv;
    @BindView(R.id.tv_wechat)
    TextView mWechatTv;
    @BindView(R.id.tv_website)
    TextView mWebsiteTv;
    @BindView(R.id.tv_contact_way)
    TextView mContactWayTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        mVersionNameTv.setText("V" + AppUtil.versionName);
        mWechatTv.setText("scooter_wechat");
        mWebsiteTv.setText("http://www.scooter.example");
        mContactWayTv.setText("4001234567");
        // Setting the underline flag makes the agreement text read as a link; setFlags replaces
        // the paint's other flags.
        mAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.tv_contact_way, R.id.tv_agreement})
    public void onViewClicked(View view) {
        // When BtnClickUtil.IsFastClick reports true, the tap is dropped before any case runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:// 返回
                finish();
                break;
            case R.id.tv_contact_way:// 联系我们
                initPermission();
                break;
            case R.id.tv_agreement:// 最终用户许可协议
                toWebView();
                break;
            default:
                break;
        }
    }

    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.software_licensing_service_agreement));
        // WebViewActivity receives the title text and titleId 0 in the bundle.
        bundle.putInt("titleId", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    public void toCallPhone()  {
        try {
            // Dials whatever number the contact TextView currently shows, trimmed; ACTION_DIAL
            // opens the dialer with that number rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContactWayTv.getText().toString().trim()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings({"MissingPermission", "ResultOfMethodCallIgnored"})
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPermission() {
        if (hasPhonePermission()) {
            toCallPhone();
        } else {
            EasyPermissions.requestPermissions(self,
                    getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM,
                    Manifest.permission.CALL_PHONE);
        }
    }

    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // If the result were not forwarded after super, EasyPermissions would never see it, and
        // neither the callbacks nor the annotated rerun would fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将结果转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated initPermission already acts on the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 若权限被永久拒绝，显示应用程序设置对话框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
