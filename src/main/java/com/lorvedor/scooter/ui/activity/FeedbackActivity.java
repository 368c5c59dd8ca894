/*
 * Runs the feedback screen. The user picks a category from TYPES in a wheel dialog, types a
 * description capped at 100 characters, and attaches pictures through a horizontal row of slots. A
 * tap on a slot arrives as a PicClickEvent over EventBus. An empty slot goes through the
 * permission check and the photo dialog, then onActivityResult, beginCrop, Crop and handleCrop,
 * and finally the presenter's upload, whose uploadSuccess callback fills the slot. Submit calls
 * the presenter's toFeedback, which reads the type, the text and the comma-joined URLs back
 * through the FeedbackView getters. EventBus is registered in initView and unregistered in
 * dismissData.
 */
package com.lorvedor.scooter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.FeedbackPicAdapter;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.FeedbackPic;
import com.lorvedor.scooter.event.PicClickEvent;
import com.lorvedor.scooter.presenter.FeedbackPresenter;
import com.lorvedor.scooter.presenter.impl.FeedbackPresenterImpl;
import com.lorvedor.scooter.ui.dialog.PhotoDialog;
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.FeedbackView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BitmapUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.ImageCropUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描    述：意见反馈 ui
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.tv_feedback_type)
    TextView mFeedbackTypeTv;
    @BindView(R.id.recyclerView_pic)
    RecyclerView mRecyclerViewPic;
    private static final int REQUEST_PERM = 0x65;
    private final int SYS_INTENT_REQUEST = 0x3e9;
    /**
     * onActivityResult checks this code to start cropping the camera photo saved at mTempPhotoUri.
     */
    private final int CAMERA_INTENT_REQUEST = 0x3e9+1;
    /**
     * Set just before the camera launches and read when its result arrives, because the camera
     * writes to the EXTRA_OUTPUT uri and that uri is not read from the result intent.
     */
    private Uri mTempPhotoUri;
    private FeedbackPresenter mFeedbackPresenterImpl;
    /**
     * The index into this list is what mFeedbackType stores and what getFeedbackType reports;
     * index 0 is the default.
     */
    private final static List<String> TYPES = Arrays.asList("服务", "APP", "产品", "其他");
    private int mFeedbackType = 0;
    /**
     * Holds uploaded image URLs in upload order, so position i matches picture slot i in mPicList;
     * getFeedbackUrl joins them.
     */
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Slot models shared with mAdapter: state 0 is the trailing "add" slot and state 1 is an
     * uploaded picture.
     */
    private List<FeedbackPic> mPicList = new ArrayList<>();
    private FeedbackPicAdapter mAdapter;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Shows TYPES.get(0) so the label matches the initial mFeedbackType of 0.
        mFeedbackTypeTv.setText(TYPES.get(0));

        // Caps the description at 100 characters by deleting the character just before the cursor
        // whenever the text grows past the limit.
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = mDescriptionEt.getSelectionStart();
                selectionEnd = mDescriptionEt.getSelectionEnd();
                // Example: with 100 characters and the cursor at 100, typing one more gives length
                // 101 and cursor 101, so delete(100, 101) removes it; setText moves the cursor, so
                // the saved position is restored.
                if (temp.length() > 100) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mDescriptionEt.setText(s);
                    mDescriptionEt.setSelection(tempSelection);
                }
            }
        });

        initRecyclerView();
    }

    @Override
    protected void loadData() {

        mFeedbackPresenterImpl = new FeedbackPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the presenter that loadData assigns; before loadData has run the field is still
        // null.
        return mFeedbackPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_submit, R.id.img_back, R.id.layout_feedback_type})
    public void onViewClicked(View view) {

        // Drops taps that BtnClickUtil judges too close to the previous one, so submit or back
        // can't fire twice.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back://返回
                FeedbackActivity.this.finish();
                break;
            case R.id.btn_submit://确定
                mFeedbackPresenterImpl.toFeedback();
                break;
            case R.id.layout_feedback_type:
                showTypeWheelDialog();
                break;
        }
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
    public Context getCurContext() {
        return self;
    }

    @Override
    public int getFeedbackType() {
        return mFeedbackType;
    }

    @Override
    public String getFeedbackContent() {
        return mDescriptionEt.getText().toString().trim();
    }

    @Override
    public String getFeedbackUrl() {
        // Joins the URLs with commas and no trailing separator: ["a","b"] gives "a,b", and an
        // empty list gives "".
        StringBuffer url = new StringBuffer();
        for (int i = 0; i < mUrlList.size(); i++) {
            if (i == 0) {
                url.append(mUrlList.get(i));
            } else {
                url.append("," + mUrlList.get(i));
            }
        }
        return url.toString();
    }

    @Override
    public void uploadSuccess(String imgUrl) {
        // Treats the last slot, the trailing add slot, as the one just filled. Starting from a
        // single add slot, size 1 makes index 0 a picture, and 1 < 3 appends a new add slot. The
        // third upload leaves size 3 with no add slot appended, so there are at most three
        // pictures.
        mUrlList.add(imgUrl);
        int index = mPicList.size();
        FeedbackPic pic = mPicList.get(index - 1);
        pic.setImgUrl(imgUrl);
        pic.setState(1);
        mPicList.set(index - 1, pic);
        mAdapter.notifyDataSetChanged();
        if (index < 3) {
            addDefaultItem();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toReturn() {
        finish();
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPic.setLayoutManager(linearLayoutManager); //布局管理器。
        mAdapter = new FeedbackPicAdapter(self, mPicList);
        mRecyclerViewPic.setAdapter(mAdapter);              //设置Adapter
        // Starts the row with one empty add slot.
        addDefaultItem();
    }

    public void addDefaultItem() {
        FeedbackPic pic = new FeedbackPic();
        pic.setState(0);
        mPicList.add(pic);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(PicClickEvent event) {
        if (event == null) {
            return;
        }
        // Ignores events whose position falls outside the current slot list.
        if (mPicList == null || event.getPosition() < 0 || event.getPosition() >= mPicList.size()) {
            return;
        }
        // The slot's state decides the action: an add slot opens the picker, and a picture slot is
        // removed.
        int state = mPicList.get(event.getPosition()).getState();
        switch (state) {
            case 0://添加图片
                addPic();
                break;
            case 1://删除
                removeItem(event.getPosition());
                break;
            default:
                break;
        }
    }

    public void addPic() {
        //选择图片
        initPermission();
    }

    public void removeItem(int position) {
        // Removes the URL at the same index as the slot, relying on both lists holding pictures in
        // upload order.
        mUrlList.remove(position);
        mPicList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Brings back the add slot only when removal leaves two pictures. Example: three pictures
        // with no add slot; removing index 0 leaves two pictures, so one is appended. In other
        // cases an add slot already trails the list.
        if (mPicList.size() == 2 && mPicList.get(1).getState() != 0) {
            addDefaultItem();
        }
    }

    /**
     * 显示选择图片方式dialog
     */
    private void showPhotoDialog() {
        // The camera choice goes to cameraPhoto, and the album choice starts Crop's picker, whose
        // result comes back with Crop.REQUEST_PICK.
        PhotoDialog dialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {// 拍照
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {// 相册

                Crop.pickImage(self);
            }
        });

        // Bottom-anchored, full-width, content-height dialog; showTypeWheelDialog uses the same
        // window setup.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获得窗体的属性
        lp.x = 0;
        //设置窗口的x坐标
        lp.y = -20;
        //设置窗口的y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //设置窗口宽度为充满全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口高度为包裹内容
        dialogWindow.setAttributes(lp);
        //将属性设置给窗体
        dialog.show();// 显示对话框
    }

    /**
     * 显示类别选择dialog
     */
    public void showTypeWheelDialog() {

        WheelDialog dialog = new WheelDialog(self, TYPES, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {// ok
                // The chosen wheel position becomes the type index and updates the label.
                mFeedbackType = position;
                mFeedbackTypeTv.setText(TYPES.get(mFeedbackType));
            }
        });

        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获得窗体的属性
        lp.x = 0;
        //设置窗口的x坐标
        lp.y = -20;
        //设置窗口的y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //设置窗口宽度为充满全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口高度为包裹内容
        dialogWindow.setAttributes(lp);
        //将属性设置给窗体
        dialog.show();// 显示对话框

    }

    /**
     * 系统相机
     */
    private void cameraPhoto() {

        // Three checks in order: external storage is mounted, an app can handle
        // ACTION_IMAGE_CAPTURE, and ImageCropUtil produced a temp file. Each failure shows a toast
        // instead.
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) != null) {
                File tempFile = ImageCropUtil.createImageFile(self);
                if (tempFile != null) {
                    Uri photoUri;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.lorvedor.scooter.fileProvider", tempFile);//包名.fileProvider
                    } else {
                        photoUri = Uri.fromFile(tempFile);
                    }
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    mTempPhotoUri = photoUri;
                    startActivityForResult(capture, CAMERA_INTENT_REQUEST);
                } else {
                    ToastView.ShowText(getApplicationContext(), "拍照失败");
                }
            } else {
                ToastView.ShowText(getApplicationContext(), "拍照失败");
            }
        } else {
            ToastView.ShowText(getApplicationContext(), "请检查SD卡是否存在");
        }

    }

    /**
     * 裁剪后的回调
     * @param result 回调
     */
    private void handleCrop(Intent result) {

        // Decodes the cropped image, rotates it by the degree ImageCropUtil reads from the file
        // path, writes it to a File and hands it to the presenter. The result returns through
        // uploadSuccess or showErrorMsg.
        Uri cropOutput = Crop.getOutput(result);
        if (cropOutput != null) {
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(cropOutput, self);
            if (bitmap != null) {
                int degree = ImageCropUtil.getBitmapFromDegree(cropOutput.getPath());
                bitmap = ImageCropUtil.rotateBitmapByDegree(bitmap, degree);
                File file = BitmapUtil.getFileFromBitmap(bitmap);
                mFeedbackPresenterImpl.toUploadImage(file);
            } else {
                ToastView.ShowText(self, "获取图片失败");
            }
        } else {
            ToastView.ShowText(self, "获取图片失败");
        }
    }

    /**
     * 裁剪
     *
     * @param image Uri
     */
    private void beginCrop(Uri image) {

        // Every crop writes to the same cache file "cropped", so each crop replaces the previous
        // one; asSquare forces a 1:1 crop.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(image, outputUri).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Album pick and camera capture both feed into beginCrop, and the crop result goes to
        // handleCrop; cancelled results and other request codes are ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            handleCrop(result);
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK) {

            beginCrop(mTempPhotoUri);
        }
    }

    /**
     * 用于判断是否有拍照和存储的权限
     */
    private boolean hasPermission() {

        // True only when all three permissions are held.
        if (EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化权限
     */
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if (hasPermission()) {
            showPhotoDialog();
        } else {
            // If the user grants all three, EasyPermissions runs initPermission again through the
            // REQUEST_PERM annotation, which then opens the photo dialog.
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_photo),
                    REQUEST_PERM, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial sends the user to the app settings screen; an ordinary denial
        // does nothing, and the next picture tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
