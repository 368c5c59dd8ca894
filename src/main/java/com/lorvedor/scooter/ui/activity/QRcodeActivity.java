/*
 * Shows a QR code for the scooter passed in the launching intent under "scooter", and lets the
 * user save that image to the gallery. The code text joins the scooter identifier, the logged-in
 * user's id and the current stamp with commas. initView binds the views and calls showQrcode,
 * which writes the image to a cache file, decodes it into mQrcodeBitmap and fills the identifier
 * and name labels. Saving goes through initPermission, which EasyPermissions runs again via
 * @AfterPermissionGranted once storage access is granted. A permanent denial opens the app
 * settings dialog instead.
 */
package com.lorvedor.scooter.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.util.BitmapUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.EncodeUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class QRcodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.barcodeImg)
    ImageView mBarcodeImg;
    @BindView(R.id.tv_id_code)
    TextView mIdcodeTv;
    @BindView(R.id.tv_nickname)
    TextView mNicknameTv;

    /**
     * Starts as an empty ScooterInfo so showQrcode has an object when the intent carries no
     * extras; the "scooter" extra replaces it otherwise.
     */
    private ScooterInfo mScooterDetailBean = new ScooterInfo();
    public static final int REQUEST_PERM = 101;
    /**
     * Set only when the generated file decodes; while null, the save button does nothing.
     */
    private Bitmap mQrcodeBitmap;

    @Override
    protected void initVariable() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            mScooterDetailBean = (ScooterInfo) extras.getSerializable("scooter");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        showQrcode();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    private void showQrcode() {
        // Fixed name in the app cache dir, so each call overwrites the previous image.
        String path = getCacheDir() + File.separator + "qtImage.jpg";
        // For identifier X, user id 7 and stamp S this gives "X,7,S"; App.userResult must be set
        // or this line throws.
        String content = mScooterDetailBean.getIdentifier() + "," + App.userResult.getId() + "," + DateUtil.getCurrentStamp();
        // createQRImage writes a 520x520 image to path and reports success; the file is decoded
        // only after a true result.
        if (EncodeUtil.createQRImage(content, 520, 520, null, path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            mQrcodeBitmap = bitmap;
            mBarcodeImg.setImageBitmap(bitmap);
        } else {
            // On failure the bitmap stays null, but the labels below are still filled.
            ToastView.ShowText(getApplicationContext(), "生成二维码失败");
        }
        mIdcodeTv.setText(mScooterDetailBean.getIdentifier());
        // Falls back to the model when the nickname is null or empty.
        if (mScooterDetailBean.getNickName() == null || mScooterDetailBean.getNickName().isEmpty()) {
            mNicknameTv.setText(mScooterDetailBean.getModel());
        } else {
            mNicknameTv.setText(mScooterDetailBean.getNickName());
        }
    }


    @OnClick({R.id.btn_colse, R.id.btn_save, R.id.img_back})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any action runs.
        if (BtnClickUtil.IsFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_colse:
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_save:
                // Without a bitmap there is nothing to save, so the permission flow is not
                // started.
                if (mQrcodeBitmap != null) initPermission();
                break;
        }
    }

    /**
     * Runs from the click and again from EasyPermissions after a REQUEST_PERM grant; each run
     * rechecks hasPermission first.
     */
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if (hasPermission()) {
            // API 30 and above uses saveImageToGallery11, older releases use saveImageToGallery;
            // both paths toast success or failure.
            if (Build.VERSION.SDK_INT >= 30) {
                if (BitmapUtil.saveImageToGallery11(self, mQrcodeBitmap)) {
                    ToastView.ShowText(self, "保存成功");
                } else {
                    ToastView.ShowText(self, "保存失败");
                }
            } else {
                if (BitmapUtil.saveImageToGallery(self, mQrcodeBitmap)) {
                    ToastView.ShowText(self, "保存成功");
                } else {
                    ToastView.ShowText(self, "保存失败");
                }
            }
        } else {
            // Requests both storage permissions with a rationale; the result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(self, "保存二维码至相册，需要获取存储数据权限", REQUEST_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * True only when both read and write external storage are granted.
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(self,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 使用EasyPermission分发权限结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    /**
     * Left empty because the annotated initPermission already handles a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog; an ordinary denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms))
            new AppSettingsDialog.Builder(self).build().show();
    }

    @Override
    protected void dismissData() {

    }
}
