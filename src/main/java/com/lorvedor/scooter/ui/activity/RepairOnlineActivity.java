/*
 * Collects an online repair request for one of the user's scooters (vehicle, contact phone,
 * service time, a description capped at 100 characters and up to three photos) and hands it to
 * RepairPresenterImpl.toRepair. Vehicle details start from App.scooterResult and can be switched
 * through a wheel dialog when App.mScooterList has more than one entry. Photos follow a fixed
 * chain: a PicClickEvent on the placeholder item asks for camera and storage permissions, and a
 * bottom dialog then starts the camera or the album. onActivityResult sends either source through
 * a square crop, handleCrop rotates and uploads the image, and uploadSuccess records the returned
 * URL. mPicList and mUrlList are kept in step, so an uploaded picture sits at the same position in
 * both.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.FeedbackPicAdapter;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.FeedbackPic;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.event.PicClickEvent;
import com.lorvedor.scooter.presenter.RepairPresenter;
import com.lorvedor.scooter.presenter.impl.RepairPresenterImpl;
import com.lorvedor.scooter.ui.dialog.PhotoDialog;
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.RepairView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BitmapUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.ImageCropUtil;
import com.lorvedor.scooter.widget.CustomDatePicker;
import com.lorvedor.scooter.widget.ToastView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：在线报修
 */
public class RepairOnlineActivity extends BaseActivity implements RepairView, EasyPermissions.PermissionCallbacks{

    /**
     * Created in loadData and returned by bindPresenter; it is null until loadData has run, and
     * submit and upload both go through it.
     */
    private RepairPresenter mRepairPresenterImpl;

    @BindView(R.id.recyclerView_pic)
    RecyclerView mRecyclerViewPic;
    @BindView(R.id.et_telephone)
    EditText mTelephoneEt;//联系电话
    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.tv_num)
    TextView mNumTv;
    @BindView(R.id.tv_model)
    TextView mModelTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.img_switch)
    ImageView mSwitchImg;

    private static final int REQUEST_PERM = 101;
    private final int SYS_INTENT_REQUEST = 1001;//选择图片
    private final int CAMERA_INTENT_REQUEST = 1002;//拍照

    private FeedbackPicAdapter mAdapter ;
    /**
     * Camera output URI remembered across the camera activity, because onActivityResult crops from
     * this URI rather than from the result intent.
     */
    private Uri mTempPhotoUri;

    /**
     * carModel, deviceNo and identifier are sent together with the request; they start from
     * App.scooterResult and are replaced together when a vehicle is picked in the wheel dialog.
     */
    private String carModel;//车型
    private String deviceNo;//车辆id
    private String identifier;//车架号
    /**
     * Service center id from the launching intent; it stays 0 when no extras were passed.
     */
    private int serverStoreId;

    /**
     * One URL per uploaded picture, in the same order as the uploaded entries of mPicList;
     * getFeedbackUrl joins it for submission.
     */
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Backing list of the adapter: uploaded entries with state 1, followed by at most one trailing
     * placeholder with state 0, and never more than three entries in total.
     */
    private List<FeedbackPic> mPicList = new ArrayList<>();

    @Override
    protected void initVariable() {
        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the activity is started without extras, which leaves
        // serverStoreId at its default.
        if(null != bundle){
            //获取服务中心id
            serverStoreId = bundle.getInt("serverStoreId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_online);
        // Views must be bound before anything below touches them, and registering lets onEvent
        // receive PicClickEvent until dismissData unregisters it.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initRecyclerView();

        //车辆信息
        deviceNo = App.scooterResult.getDeviceNo();
        // The ids always come from the scooter itself, while the label prefers a non-empty
        // nickname and otherwise falls back to the model.
        identifier = App.scooterResult.getIdentifier();
        carModel = App.scooterResult.getCarModel();
        if(App.scooterResult.getNickName()!=null&&!App.scooterResult.getNickName().isEmpty()){
            mModelTv.setText(App.scooterResult.getNickName());
        }else{
            mModelTv.setText(App.scooterResult.getCarModel());
        }
        // The switch icon is shown under the same more-than-one-scooter condition that
        // onViewClicked checks before opening the wheel dialog.
        if(App.mScooterList.size()>1){
            mSwitchImg.setVisibility(View.VISIBLE);
        }else{
            mSwitchImg.setVisibility(View.GONE);
        }

        //手机号
        mTelephoneEt.setText(App.userResult.getPhone());

        //服务时间
        mTimeTv.setText(DateUtil.getFetureDateFirst(1)+" 09:00");

        //故障描述
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            // temp keeps the text passed to onTextChanged so afterTextChanged can measure it.
            private CharSequence temp;
            private int selectionEnd;
            private int selectionStart;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //简介限输入100字符
                selectionStart = mDescriptionEt.getSelectionStart();
                selectionEnd = mDescriptionEt.getSelectionEnd();
                // Over the limit, the character just before the cursor is cut. For example, typing
                // a 101st character at the end puts the cursor at 101, and delete(100, 101)
                // removes it.
                if (temp.length() > 100) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText runs this watcher again; on that pass the length is at most 100, so
                    // the else branch refreshes the counter.
                    mDescriptionEt.setText(s);
                    mDescriptionEt.setSelection(tempSelection);
                }else{
                    mNumTv.setText(temp.length()+"/100");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mRepairPresenterImpl = new RepairPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRepairPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_back,R.id.layout_model,R.id.layout_time,R.id.btn_submit})
    public void onViewClicked(View view) {
        // A fast repeat tap on any of the four bound views is dropped before the switch runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_model://车辆型号
                if(App.mScooterList.size()>1){
                    showScooterWheelDialog();
                }
                break;
            case R.id.layout_time://时间
                showDateDialog();
                break;
            case R.id.btn_submit://提交
                // Validation runs in this order: the description must be non-empty, then at least
                // one picture must be uploaded. Phone and time are sent exactly as they are
                // displayed.
                if(mDescriptionEt.getText().toString().isEmpty()){
                    showErrorMsg("\u8bf7\u8f93\u5165\u8f66\u8f86\u95ee\u9898");
                }else if(getFeedbackUrl().isEmpty()){
                    showErrorMsg("\u8bf7\u6dfb\u52a0\u81f3\u5c11\u4e00\u5f20\u53cd\u9988\u56fe\u7247");
                }else{
                    // The photo URLs go out as one comma-joined string from getFeedbackUrl.
                    mRepairPresenterImpl.toRepair(deviceNo, identifier, serverStoreId, mTelephoneEt.getText().toString(), mTimeTv.getText().toString(), mDescriptionEt.getText().toString(),getFeedbackUrl(),carModel);
                }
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
    }

    @Override
    public void lossAuthority() {
        //失去权限
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        //账号被登出
        AlertUtil.toLogout(self);
    }

    /**
     * Turns the placeholder into an uploaded entry and adds a new placeholder while room remains.
     * For example, [plus] becomes [pic] then [pic, plus], and [pic, pic, plus] becomes [pic, pic,
     * pic] with no new placeholder, which caps the list at three pictures.
     */
    @Override
    public void uploadSuccess(String urls) {
        //大于三张，不在添加新项
        mUrlList.add(urls);
        int size = mPicList.size();
        // The last entry is the placeholder whose tap started this upload, so it is the one that
        // receives the URL.
        FeedbackPic feedbackPic = mPicList.get(size-1);
        feedbackPic.setImgUrl(urls);
        feedbackPic.setState(1);
        mPicList.set(size-1,feedbackPic);
        mAdapter.notifyDataSetChanged();
        if(size<3){
            //添加新项
            addDefaultItem();
        }
    }

    @Override
    public void toReturn() {
        finish();
    }

    /**
     * 获取反馈urls
     */
    public String getFeedbackUrl(){
        // Joins with commas and no trailing separator, so ["a","b"] gives "a,b"; an empty list
        // gives "", which submit rejects.
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < mUrlList.size(); j++) {
            if (j == 0) {
                sb.append(mUrlList.get(j));
            } else {
                sb.append( "," + mUrlList.get(j));
            }
        }
        return sb.toString();
    }

    /**
     * 初始化图片反馈列表
     */
    public void initRecyclerView() {
        // Horizontal strip of thumbnails sharing mPicList with the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPic.setLayoutManager(layoutManager);

        mAdapter = new FeedbackPicAdapter(self,mPicList);
        mRecyclerViewPic.setAdapter(mAdapter);

        //默认添加加号
        addDefaultItem();
    }

    /**
     * 添加加号项
     */
    public void addDefaultItem(){
        // State 0 marks the placeholder, which onEvent maps to addPic.
        FeedbackPic feedbackPic = new FeedbackPic();
        feedbackPic.setState(0);
        mPicList.add(feedbackPic);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * wheel车型
     */
    public void showScooterWheelDialog() {
        // Labels are built in App.mScooterList order, so the index returned by the wheel addresses
        // both lists.
        final List<String> scooterList = new ArrayList<>();
        for (int i = 0; i < App.mScooterList.size(); i++) {
            Scooter scooter = App.mScooterList.get(i);
            if(scooter.getNickName()!=null&&!scooter.getNickName().isEmpty()){
                scooterList.add(scooter.getNickName());
            }else{
                scooterList.add(scooter.getCarModel());
            }
        }
        WheelDialog wheel = new WheelDialog(self, scooterList, new WheelDialog.OnDialogClickListener() {

            @Override
            public void OnOkTvClick(int which) {
                // All three ids are replaced from the chosen scooter so the request never mixes
                // vehicles.
                Scooter scooter = App.mScooterList.get(which);
                deviceNo = scooter.getDeviceNo();
                carModel = scooter.getCarModel();
                identifier = scooter.getIdentifier();
                mModelTv.setText(scooterList.get(which));
            }
        });
        wheel.setCancelable(true);
        wheel.setCanceledOnTouchOutside(true);
        // Full-width dialog anchored to the bottom with content height, offset 20 px by y = -20.
        Window window = wheel.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        wl.width = (int) d.widthPixels; // 宽度为屏幕宽度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        wheel.show();
    }


    /**
     * wheel日期
     */
    public void showDateDialog() {
        // The fixed format and locale give "yyyy-MM-dd HH:mm"; now is the earliest selectable time
        // and DateUtil.getCurrYearLast() the latest.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        //选择时间
        CustomDatePicker customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeTv.setText(time);
            }
        },now, DateUtil.getCurrYearLast());

        // 显示时和分
        customDatePicker1.showSpecificTime(true);
        // 不允许循环滚动
        customDatePicker1.setIsLoop(false);

        // The picker opens on the same default shown in initView.
        customDatePicker1.show(DateUtil.getFetureDateFirst(1)+" 09:00");
    }

    /**
     * 图片项点击：加号项添加图片，已上传项删除
     * @param event
     */
    @Subscribe
    public void onEvent(PicClickEvent event){
        if (event == null) return;
        // Positions outside the list are ignored, so an event carrying a stale index does nothing.
        if(mPicList!=null&&(event.getPosition()>=0&&event.getPosition()<mPicList.size())){
            FeedbackPic feedbackPic = mPicList.get(event.getPosition());
            // Only states 0 and 1 are handled; any other state is ignored.
            switch (feedbackPic.getState()){
                case 0://加号
                    addPic();
                    break;
                case 1://删除
                    removeItem(event.getPosition());
                    break;
            }
        }
    }

    /**
     * 添加图片
     */
    public void addPic() {
        // The photo dialog opens only through the permission check.
        initPermission();
    }

    /**
     * 删除项
     */
    public void removeItem(int position){
        // Uploaded entries come before the placeholder, so the same index addresses both lists.
        // For example, removing index 0 from [a, b, plus] leaves [b, plus] and mUrlList [b].
        mUrlList.remove(position);
        mPicList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // This re-adds the placeholder dropped at three pictures. For example, removing from [a,
        // b, c] leaves [b, c]; entry 1 has state 1, so a placeholder is added to give [b, c,
        // plus].
        if(mPicList.size()==2&&mPicList.get(1).getState()!=0){
            addDefaultItem();
        }
    }

    /**
     * 打开图片选择
     */
    private void showPhotoDialog() {
        PhotoDialog photoDialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                // The album result comes back in onActivityResult under Crop.REQUEST_PICK.
                Crop.pickImage(RepairOnlineActivity.this.self);
            }
        });
        photoDialog.setCancelable(true);
        photoDialog.setCanceledOnTouchOutside(true);
        // Same bottom-anchored, full-width layout as the vehicle wheel dialog.
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        wl.width = (int) d.widthPixels; // 宽度为屏幕宽度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        photoDialog.show();
    }

    /**
     * 调用系统的照相机功能拍照
     */
    private void cameraPhoto() {
        String status = Environment.getExternalStorageState();
        // Each failed check (storage not mounted, no camera app, no file created) only shows a
        // toast.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) { // 有能处理拍照Intent的应用
                File photoFile = ImageCropUtil.createImageFile(self);
                if (photoFile != null) {
                    Uri photoUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
                        photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.lorvedor.scooter.fileProvider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Stored before launching because the crop step reads this URI when the camera
                    // returns.
                    mTempPhotoUri = photoUri;
                    startActivityForResult(intent, CAMERA_INTENT_REQUEST);
                } else {
                    ToastView.ShowText(getApplicationContext(), "\u62cd\u7167\u5931\u8d25");
                }
            } else {
                ToastView.ShowText(getApplicationContext(), "\u62cd\u7167\u5931\u8d25");
            }
        } else {
            ToastView.ShowText(getApplicationContext(),"\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u5b58\u5728");
        }
    }

    /**
     * 处理剪切成功的返回值
     */
    private void handleCrop(Intent result) {
        // Crop.getOutput reads the cropped image URI, which beginCrop pointed at the cache file.
        Uri uri = Crop.getOutput(result);
        if (uri != null) {
            Bitmap imgBitmap = BitmapUtil.getBitmapFromUri(uri, self);
            if (imgBitmap != null) {
                //图片旋转
                //计算角度
                int degreesRotated = ImageCropUtil.getBitmapFromDegree(uri.getPath());
                Bitmap rotateBit = ImageCropUtil.rotateBitmapByDegree(imgBitmap, degreesRotated);

                //获取图片文件
                File compressFile = BitmapUtil.getFileFromBitmap(rotateBit);
                // The upload result arrives through uploadSuccess, which appends the URL and
                // updates the list.
                mRepairPresenterImpl.toUploadImage(compressFile);//上传图片
            } else {
                ToastView.ShowText( self,  "\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
            }
        } else {
            ToastView.ShowText( self,  "\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
        }
    }

    /**
     * 开始裁剪，裁剪后保存到缓存文件中，正方形裁剪
     */
    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file "cropped", overwriting the previous one, and
        // asSquare fixes a 1:1 aspect.
        Crop.of(source, Uri.fromFile(new File(getCacheDir(), "cropped"))).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Routing by request code: album pick and camera capture both go to beginCrop, and a
        // finished crop goes to handleCrop. A non-OK result matches no branch and is dropped.
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            Uri beginCropUri = result.getData();
            beginCrop(beginCropUri);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            handleCrop(result);
        } else if(requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK){
            beginCrop(mTempPhotoUri);
        }
    }

    private boolean hasPermission() {
        // True only when all three permissions are held.
        return EasyPermissions.hasPermissions(RepairOnlineActivity.this.self, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 权限处理
     */
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        // EasyPermissions calls this method again once every requested permission is granted,
        // thanks to the annotation, and that second pass reaches showPhotoDialog.
        if (!hasPermission()) {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_photo), REQUEST_PERM, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            showPhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the callbacks below and the annotated
        // initPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, RepairOnlineActivity.this.self);
    }

    /**
     * Empty because a full grant is handled by the annotated initPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings screen; otherwise nothing happens and the
        // next placeholder tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(RepairOnlineActivity.this.self).build().show();
        }
    }

}
