/*
 * Shows and edits the signed-in user's profile (avatar, real name, phone, ID number, gender and
 * birth date), all read from the shared App.userResult object. Each editable row opens a dialog or
 * picker, and the chosen value goes to the presenter's toEditUser with a numeric field code: 0
 * logo, 1 real name, 2 ID card, 3 sex, 4 birth stamp. The labels change in onEventMainThread when
 * an EditUserEvent carrying the same code arrives; that method also writes the value into
 * App.userResult. An avatar change runs through a permission check, a photo source dialog, the
 * camera or gallery, a square crop, rotation and toUploadImage, and uploadSuccess then sends the
 * returned logo as field 0. The camera's output Uri is kept in a field and saved in instance state
 * so the crop can start after the camera returns.
 */
package com.lorvedor.scooter.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.application.UILApplication;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.EditUserEvent;
import com.lorvedor.scooter.presenter.UserPresenter;
import com.lorvedor.scooter.presenter.impl.UserPresenterImpl;
import com.lorvedor.scooter.ui.dialog.IdNumberDialog;
import com.lorvedor.scooter.ui.dialog.InputDialog;
import com.lorvedor.scooter.ui.dialog.PhotoDialog;
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.UserView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BitmapUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.ImageCropUtil;
import com.lorvedor.scooter.widget.CustomDatePicker;
import com.lorvedor.scooter.widget.ToastView;
import com.lorvedor.scooter.widget.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements UserView so the presenter can call back into this screen, and PermissionCallbacks so
 * EasyPermissions can report grants and denials.
 */
public class UserActivity extends BaseActivity implements UserView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.img_logo)
    RoundedImageView mLogoImg;
    @BindView(R.id.ly_logo)
    LinearLayout mLogoLayout;
    @BindView(R.id.tv_realname)
    TextView mRealnameTv;
    @BindView(R.id.ly_realname)
    LinearLayout mRealnameLayout;
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.tv_id_number)
    TextView mIdNumberTv;
    @BindView(R.id.ly_Id_number)
    LinearLayout mdNumberLayout;
    @BindView(R.id.tv_gender)
    TextView mGenderTv;
    @BindView(R.id.ly_gender)
    LinearLayout mGenderLayout;
    @BindView(R.id.tv_age)
    TextView mAgeTv;
    @BindView(R.id.ly_age)
    LinearLayout mAgeLayout;
    /**
     * Created in loadData; it is null before that, so bindPresenter returns null if called
     * earlier.
     */
    private UserPresenter mUserPresenterImpl;

    private final int SYS_INTENT_REQUEST = 1001;
    /**
     * Must differ from Crop.REQUEST_PICK and Crop.REQUEST_CROP, because onActivityResult tells the
     * three flows apart by request code alone.
     */
    private final int CAMERA_INTENT_REQUEST = 1002;
    public static final int REQUEST_PERM = 101;
    /**
     * Set just before the camera starts; read back in onActivityResult as the image to crop.
     */
    private Uri mTempPhotoUri;

    /**
     * Sent to the caller through setResult when leaving. It is not Activity.RESULT_OK (-1), which
     * is what onActivityResult compares against.
     */
    private static final int RESULT_OK = 2001;
    private static final int REQUEST_CHANGE_AVATAR = 1001;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
        // Binding has to come before initUser, because initUser writes into the bound views.
        ButterKnife.bind(this);
        initUser();

        // Registration lets onEventMainThread receive EditUserEvent; dismissData unregisters the
        // same object.
        EventBus.getDefault().register(self);
    }

    @Override
    protected void loadData() {
        // The presenter gets this activity as its UserView, so its callbacks land in the methods
        // below.
        mUserPresenterImpl = new UserPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mUserPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    /**
     * Fills each label from App.userResult. A present value is shown in the text color; a null or
     * empty value shows a placeholder string in the theme color.
     */
    private void initUser() {
        mPhoneTv.setText(App.userResult.getPhone());
        if (App.userResult.getLogo()!=null && !App.userResult.getLogo().isEmpty()){
            UILApplication.LoadImage(App.userResult.getLogo(), mLogoImg);
        } else {
            mLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        }
        if (App.userResult.getRealName()!=null && !App.userResult.getRealName().isEmpty()){
            mRealnameTv.setText(App.userResult.getRealName());
            mRealnameTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mRealnameTv.setText(getResources().getString(R.string.did_not_fill));
            mRealnameTv.setTextColor(getResources().getColor(R.color.theme));
        }
        if (App.userResult.getIdCard()!=null && !App.userResult.getIdCard().isEmpty()){
            mIdNumberTv.setText(App.userResult.getIdCard());
            mIdNumberTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mIdNumberTv.setText(getResources().getString(R.string.did_not_bound));
            mIdNumberTv.setTextColor(getResources().getColor(R.color.theme));
        }
        // Sex 1 is female and 0 is male. Any other number, for example -1, is treated as not
        // filled.
        if (App.userResult.getSex()==1){
            mGenderTv.setText(getResources().getString(R.string.female));
            mGenderTv.setTextColor(getResources().getColor(R.color.text));
        } else if (App.userResult.getSex()==0){
            mGenderTv.setText(getResources().getString(R.string.male));
            mGenderTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mGenderTv.setText(getResources().getString(R.string.did_not_fill));
            mGenderTv.setTextColor(getResources().getColor(R.color.theme));
        }
        if (App.userResult.getBirth()!=null && !App.userResult.getBirth().isEmpty()){
            try {
                // Birth is held as a numeric stamp string. A non-numeric value such as "abc" only
                // prints the stack trace, leaves the label's previous text in place, and still
                // gets the filled color below.
                mAgeTv.setText(DateUtil.stampToDate(Long.parseLong(App.userResult.getBirth())));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            mAgeTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mAgeTv.setText(getResources().getString(R.string.did_not_fill));
            mAgeTv.setTextColor(getResources().getColor(R.color.theme));
        }
    }

    @OnClick({R.id.img_back, R.id.ly_logo, R.id.ly_realname, R.id.ly_Id_number, R.id.ly_gender, R.id.ly_age})
    public void onViewClicked(View view) {
        // Returns without acting when BtnClickUtil.IsFastClick reports a repeated tap.
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                // Returns the class's own RESULT_OK (2001) with an empty intent before closing.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.ly_logo:
                // The avatar row goes through the permission check first; showPhotoDialog is
                // reached only once the permissions are held.
                initPermission();
                break;
            case R.id.ly_realname:
                showInputDialog();
                break;
            case R.id.ly_Id_number:
                showIdNumberDialog();
                break;
            case R.id.ly_gender:
                showGenderWheelDialog();
                break;
            case R.id.ly_age:
                showAgeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key gives the caller the same result as the back image.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Applies one confirmed edit to both App.userResult and its label. eventType selects the
     * field, using the same codes this screen passes to toEditUser.
     */
    @Subscribe
    public void onEventMainThread(EditUserEvent event) {
        if (event != null) {
            switch (event.eventType){
                case 0:
                    App.userResult.setLogo(event.data);
                    UILApplication.LoadImage(event.data, mLogoImg);
                    break;
                case 1:
                    App.userResult.setRealName(event.data);
                    mRealnameTv.setText(event.data);
                    mRealnameTv.setTextColor(getResources().getColor(R.color.text));
                    break;
                case 2:
                    App.userResult.setIdCard(event.data);
                    mIdNumberTv.setText(event.data);
                    mIdNumberTv.setTextColor(getResources().getColor(R.color.text));
                    break;
                case 3:
                    // The data is the wheel index as a string, "0" or "1". Any other number is
                    // stored and recolors the label but leaves its text unchanged.
                    App.userResult.setSex(Integer.parseInt(event.data));
                    mGenderTv.setTextColor(getResources().getColor(R.color.text));
                    if (App.userResult.getSex()==0){
                        mGenderTv.setText(getResources().getString(R.string.male));
                    }else if (App.userResult.getSex()==1){
                        mGenderTv.setText(getResources().getString(R.string.female));
                    }
                    break;
                case 4:
                    App.userResult.setBirth(event.data);
                    // Reads back the stamp just stored and formats it through
                    // DateUtil.stampToDate.
                    mAgeTv.setText(DateUtil.stampToDate(Long.parseLong(App.userResult.getBirth())));
                    mAgeTv.setTextColor(getResources().getColor(R.color.text));
                    break;
                default:
                    break;
            }
        }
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
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    @Override
    public void uploadSuccess(String logo) {
        // Forwards the uploaded image's logo value as field 0, so the avatar changes only after
        // the edit event arrives.
        mUserPresenterImpl.toEditUser(0, logo);
    }

    private void showPhotoDialog() {
        final PhotoDialog dialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                // Crop.pickImage opens an image picker; its result comes back to onActivityResult
                // under Crop.REQUEST_PICK.
                Crop.pickImage(self);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Docks the dialog to the bottom edge at full screen width with wrapped height. y is -20
        // and the window uses the AnimBottom animation.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    private void cameraPhoto() {
        // Needs mounted external storage; otherwise it shows a toast and does not start the
        // camera.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity is null when no app handles image capture; in that case a toast is
            // shown instead of starting a missing activity.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = ImageCropUtil.createImageFile(self);
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                getPackageName() + ".fileProvider",
                                photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Kept because a capture intent given EXTRA_OUTPUT writes to that Uri, and
                    // onActivityResult needs that Uri to start the crop.
                    mTempPhotoUri = photoURI;
                    startActivityForResult(takePictureIntent, CAMERA_INTENT_REQUEST);
                }else {
                    ToastView.ShowText(getApplicationContext(), "拍照失败");
                }
            }else {
                ToastView.ShowText(getApplicationContext(), "拍照失败");
            }
        }else {
            ToastView.ShowText(getApplicationContext(), "请检查SD卡是否存在");
        }
    }

    /**
     * Decodes the cropped image and rotates it by the degree ImageCropUtil reads from the result's
     * path. It then writes the bitmap to a file and uploads it; a missing Uri or bitmap only shows
     * a toast.
     */
    private void handleCrop(Intent result) {
        final Uri resultUri = Crop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(resultUri, self);
            if (bitmap != null) {
                int degree = ImageCropUtil.getBitmapFromDegree(resultUri.getPath());
                bitmap = ImageCropUtil.rotateBitmapByDegree(bitmap, degree);
                File file = BitmapUtil.getFileFromBitmap(bitmap);
                mUserPresenterImpl.toUploadImage(file);
            }else {
                ToastView.ShowText(self, "获取图片失败");
            }
        }else {
            ToastView.ShowText(self, "获取图片失败");
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, so each new crop
        // replaces the last.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare fixes a 1:1 aspect. start(this) returns the result to onActivityResult under
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void showInputDialog() {
        // Prefilled with the current real name; submit sends the entered text as field 1.
        InputDialog dialog = new InputDialog(self, getResources().getString(R.string.real_name), App.userResult.getRealName(),
                getResources().getString(R.string.submit), getResources().getString(R.string.cancel), new InputDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(String content) {
                mUserPresenterImpl.toEditUser(1, content);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showIdNumberDialog() {
        IdNumberDialog dialog = new IdNumberDialog(self, App.userResult.getIdCard(), new IdNumberDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(String content) {
                // Sends the entered ID number as field 2; the label changes only when the edit
                // event arrives.
                mUserPresenterImpl.toEditUser(2, content);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showGenderWheelDialog() {
        // List order makes index 0 male and 1 female, which matches the sex codes that initUser
        // and onEventMainThread read.
        final List<String> list = Arrays.asList(getResources().getString(R.string.male), getResources().getString(R.string.female));
        WheelDialog dialog = new WheelDialog(self, list, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int index) {
                mUserPresenterImpl.toEditUser(3, String.valueOf(index));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    public void showAgeDialog() {
        // The format gives the current minute as the picker's upper bound, so no birth date later
        // than now can be chosen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final String maxTime = sdf.format(new Date());

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picked time string is converted by DateUtil.utcToStamp and sent as a string,
                // field 4.
                mUserPresenterImpl.toEditUser(4, String.valueOf(DateUtil.utcToStamp(time)));
            }
        }, "1900-01-01 00:00", maxTime);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        // Splitting at the space leaves only the yyyy-MM-dd part, so the picker opens on today's
        // date.
        customDatePicker.show(maxTime.split(" ")[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Canceled results fall through every branch and are ignored. A gallery pick and a camera
        // shot both lead to beginCrop, and a finished crop leads to handleCrop.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            handleCrop(result);
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == Activity.RESULT_OK){
            // The capture intent had EXTRA_OUTPUT set, so the image is read from the stored Uri
            // and not from the result intent.
            beginCrop(mTempPhotoUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera Uri in case the activity is recreated while the camera app is
        // in front.
        outState.putParcelable("temp_photo_uri", mTempPhotoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri so a camera result delivered after recreation can still be cropped.
        mTempPhotoUri = savedInstanceState.getParcelable("temp_photo_uri");
    }

    @Override
    protected void initVariable() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * 当前是否有权限
     */
    private boolean hasPermission() {
        // True only when all three permissions are already granted.
        return EasyPermissions.hasPermissions(self,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if (hasPermission()) {
            showPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_photo),
                    REQUEST_PERM, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and runs the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial leads to the app settings dialog. After a plain denial nothing
        // happens, and tapping the avatar row asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
