/*
 * Drives the screen for binding a scooter to the user's account, from a typed or scanned device
 * number to the bind request and then to the next screen. The device number is first checked with
 * a VCU-check request; its answer either shows a frame-number field (then bindAfter posts the bind
 * directly) or hands the number to BoundPresenter, whose getEquTypeSuccess and isOwner callbacks
 * lead to toBound. Battery capacity, voltage and type come from bottom wheel dialogs and are held
 * in fields that the presenter reads through the BoundView getters. A one-shot AMap location fix
 * is reverse-geocoded into province and city, which are sent with the bind. After a successful
 * bind, toNext may run a network-config step, then either returns a result or opens HomeActivity.
 */
package com.lorvedor.scooter.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.CheckVcuBean;
import com.lorvedor.scooter.bean.DeviceNo;
import com.lorvedor.scooter.bean.NetBean;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.impl.ScooterDetailModelImpl;
import com.lorvedor.scooter.presenter.BoundPresenter;
import com.lorvedor.scooter.presenter.impl.BoundPresenterImpl;
import com.lorvedor.scooter.ui.dialog.BoundRuleDialog;
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.BoundView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DeviceNetManager;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.google.zxing.client.android.CaptureActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the BoundView for BoundPresenter, receives reverse-geocode results from GeocodeSearch,
 * and receives EasyPermissions callbacks for the camera and location requests.
 */
public class BoundActivity extends BaseActivity implements BoundView, GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_introduce)
    ImageView mIntroduceImg;
    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.img_scan)
    ImageView mScanImg;
    @BindView(R.id.et_device_id)
    EditText mDeviceNoEt;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.tv_battery_type)
    TextView mBatteryTypeTv;
    @BindView(R.id.rl_battery_type)
    LinearLayout mBatteryTypeLy;
    @BindView(R.id.tv_guide)
    TextView mGuideTv;
    @BindView(R.id.tv_battery_capacity)
    TextView mBatteryCapacityTv;
    @BindView(R.id.rl_battery_capacity)
    LinearLayout mBatteryCapacityLy;
    @BindView(R.id.tv_battery_voltage)
    TextView mBatteryVoltageTv;
    @BindView(R.id.rl_battery_voltage)
    LinearLayout mBatteryVoltageLy;
    @BindView(R.id.tv_battery_guide)
    TextView mBatteryGuideTv;
    @BindView(R.id.et_dvc)
    EditText mEdDvc;
    @BindView(R.id.dvcLl)
    LinearLayout mDvcLinearLayout;


    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_LOCATION_PERM = 102;
    /**
     * Request code for the CaptureActivity scan; onActivityResult accepts a result only when it
     * carries this code together with ZCODE_OK.
     */
    private static final int ACTION_REQUEST_BARCODE = 1000;
    private static final int ZCODE_OK = 1070;
    /**
     * The same value is passed to setResult in toReturn, so callers of this screen receive 1070 as
     * the result code.
     */
    private static final int RESULT_OK = 1070;
    /**
     * isUrl and content come from the launching intent; a non-null content makes initView forward
     * both to PushDetailActivity.
     */
    private int isUrl;
    private String content;

    private BoundPresenter mBoundPresenterImpl;
    private GeocodeSearch geocodeSearch;
    /**
     * Filled only by onRegeocodeSearched; they stay null until a location fix has been
     * reverse-geocoded.
     */
    private String province;
    private String city;
    private int isOwner;
    /**
     * ownerId and timeStamp are set only by a three-part scanned code and are read by the
     * presenter through the getters.
     */
    private String ownerId;
    private String timeStamp;
    /**
     * Chooses where the flow ends after binding: true returns a result to the caller, false opens
     * HomeActivity.
     */
    private boolean logined = false;
    /**
     * Set on the first onResume so the location permission is requested at most once on its own,
     * while location is still restarted on later resumes whenever permission is held.
     */
    private boolean locationPermissionAsked = false;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private ScooterInfo mScooterInfo;
    /**
     * Set to true when a submit is waiting for getEquTypeSuccess; it is cleared only after the
     * battery fields pass validation there and toBound is called.
     */
    private boolean isSubmitting = false;
    ScooterDetailModelImpl impl = new ScooterDetailModelImpl();

    /**
     * True when the last scanned code had three comma-separated parts; shared codes skip the
     * battery choice and its validation.
     */
    private boolean isSharedCode;
    Dialog mDialog = null;
    /**
     * Hold the wheel-dialog choices as strings; batteryType is "1" or "2", and capacity stays
     * empty until the user picks one because no code path sets a default for it.
     */
    private String batteryCapacity, batteryType, batteryVoltage;
    /**
     * Last successful VCU-check answer; the submit button reads it to decide between bindAfter and
     * the presenter path.
     */
    CheckVcuBean mCheckBean;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            logined = bundle.getBoolean("logined");
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
        // DeviceNetManager is a singleton, and it is initialised here so that deviceNet can later
        // save device info and log in through it.
        DeviceNetManager.getInstance().init(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound);
        ButterKnife.bind(this);
        // Builds the geocoder and the location client, so it must run before onResume calls
        // initLocationPermission, which starts the client.
        initMapView();


        // The submit button is enabled whenever the device-number field holds at least one
        // character; the saved selection values are not read anywhere.
        mDeviceNoEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = mDeviceNoEt.getSelectionStart();
                selectionEnd = mDeviceNoEt.getSelectionEnd();
                if (temp.length() > 0) {
                    mSubmitBtn.setEnabled(true );
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        // A push payload in the extras opens the push detail screen on top of this one, and the
        // binding screen stays underneath.
        if (content != null) {
            toPushDetail();
        }

    }

    @Override
    protected void loadData() {
        mBoundPresenterImpl = new BoundPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mBoundPresenterImpl;
    }



    /**
     * Requests location permission on the first resume; on later resumes it restarts the one-shot
     * location only if permission is already held, so a denied permission is not asked for again
     * on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasLocationPermission() || !locationPermissionAsked) {
            locationPermissionAsked = true;
            initLocationPermission();
        }
    }

    /**
     * Stops and releases the location client before the base class tears down, and nulls the field
     * so it cannot be used again.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.img_introduce, R.id.img_scan, R.id.btn_submit, R.id.tv_guide, R.id.img_back, R.id.rl_battery_capacity, R.id.rl_battery_type, R.id.rl_battery_voltage})
    public void onViewClicked(View view) {
        // Clicks that come too quickly one after another are dropped, so a double tap cannot start
        // two requests or open two dialogs.
        if (BtnClickUtil.IsFastClick()) return;
        switch (view.getId()) {
            case R.id.img_introduce:
                showDialog();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_scan:
                initCameraPermission();
                break;

            case R.id.tv_guide:
                toWebView();
                break;
            case R.id.rl_battery_capacity:
                showCapacityWheelDialog();
                break;
            case R.id.rl_battery_type:
                showTypeWheelDialog();
                break;
            case R.id.rl_battery_voltage:
                showVoltageWheelDialog();
                break;


            // Submit has three branches. While the frame-number field is hidden, the device number
            // is checked first. When the last check found a VCU, the bind is posted directly.
            // Otherwise the presenter path runs through getEquType.
            case R.id.btn_submit:
                if (mDvcLinearLayout.getVisibility() == View.GONE) {
                    checkVcu();
                } else if (mCheckBean != null && mCheckBean.getVcu()) {
                    if (mEdDvc.getText().toString().isEmpty()) {
                        ToastView.ShowText(self, "请输入车架号");
                    } else {
                        if (! isSharedCode && (TextUtils.isEmpty(batteryCapacity) || TextUtils.isEmpty(batteryVoltage) || TextUtils.isEmpty(batteryType))) {
                            ToastView.ShowText(self, "请选择电池电压/电池容量/电池类型");
                            return;
                        }
                        bindAfter();
                    }
                } else {
                    // Marks the submit as pending so that getEquTypeSuccess goes on to toBound
                    // once the equipment type arrives.
                    isSubmitting = true;
                    mBoundPresenterImpl.getEquType(mDeviceNoEt.getText().toString());
                }
                break;
            default:
        }
    }

    /**
     * Handles a scan result: the scanned text is split on commas, and the first part gives the
     * device number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (ACTION_REQUEST_BARCODE == requestCode && resultCode == ZCODE_OK)//判断值一定要改为 ZCODE_OK，返回的码
        {
            Log.e(TAG, data.getStringExtra("codedContent"));
            // For example "X,owner,ts" gives three parts, so the code counts as shared with
            // ownerId "owner" and timeStamp "ts"; a plain "X" gives one part and clears the shared
            // flag.
            String[] content = data.getStringExtra("codedContent").split(",");
            if (content.length == 3) {
                isSharedCode = true;
                ownerId = content[1];
                timeStamp = content[2];
            } else {
                isSharedCode = false;
            }
            // For a link with the known prefix, the text between the last slash and ".aspx" is the
            // device number, so ".../ABC123.aspx" yields "ABC123". The start < end test skips
            // links that have no ".aspx", where indexOf returns -1.
            if (content[0].contains("http://www.scooter-maker.example/")) {
                int start = content[0].lastIndexOf("/");
                int end = content[0].indexOf(".aspx");
                if (start < end) {
                    mDeviceNoEt.setText(content[0].substring(start + 1, end));
                }
            } else {
                mDeviceNoEt.setText(content[0]);
            }
            // The check runs automatically after every accepted scan, even if no text was set into
            // the field from a link.
            checkVcu();
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    /**
     * The device number is trimmed here for the presenter, but checkVcu and bindAfter send the
     * raw, untrimmed field text.
     */
    @Override
    public String getDeviceNo() {
        return mDeviceNoEt.getText().toString().trim();
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getBatteryCapacity() {
        return batteryCapacity;
    }

    @Override
    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    @Override
    public String getBatteryType() {
        return batteryType;
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, this.getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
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

    /**
     * Called by the presenter with the owner flag. Owner 1 shows the battery panel with voltage
     * preset to 60; any other value hides the panel and, when isToAsk is set, binds straight away.
     */
    @Override
    public void isOwner(int owner, boolean isToAsk) {
        this.isOwner = owner;

        if (owner == 1) {
            batteryVoltage = "60";
            mBatteryVoltageTv.setText(batteryVoltage + "V");
            mBatteryCapacityLy.setVisibility(View.VISIBLE);
            mBatteryVoltageLy.setVisibility(View.VISIBLE);
            mBatteryGuideTv.setVisibility(View.VISIBLE);
            mBatteryTypeLy.setVisibility(View.VISIBLE);
            if (isToAsk) {
                // The user is asked to choose and submit again; toBound is not called in this
                // branch.
                ToastView.ShowText(self, "请选择电池容量和电池电压");
            }
        } else {
            if (isToAsk) {
                mBoundPresenterImpl.toBound();
            }
            mBatteryCapacityLy.setVisibility(View.GONE);
            mBatteryVoltageLy.setVisibility(View.GONE);
            mBatteryGuideTv.setVisibility(View.GONE);
            mBatteryTypeLy.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the equipment type app-wide. On the first result for a code that is not shared, it
     * shows the battery panel with defaults of 60 V and type "2" (shown as lead-acid); for a
     * shared code it hides the panel.
     */
    @Override
    public void getEquTypeSuccess(ScooterInfo info) {
        if (null != info) {
            mScooterInfo = info;
            App.euqiType = info.getEquType();
            // The visibility test keeps a later result from overwriting choices the user has
            // already made in the panel.
            if (!isSharedCode && mBatteryTypeLy.getVisibility() != View.VISIBLE) {
                batteryVoltage = "60";
                mBatteryTypeTv.setText("铅酸电池");
                batteryType = "2";
                mBatteryVoltageTv.setText(batteryVoltage + "V");
                mBatteryCapacityLy.setVisibility(View.VISIBLE);
                mBatteryVoltageLy.setVisibility(View.VISIBLE);
                mBatteryGuideTv.setVisibility(View.VISIBLE);
                mBatteryTypeLy.setVisibility(View.VISIBLE);
            } else if (isSharedCode) {
                mBatteryCapacityLy.setVisibility(View.GONE);
                mBatteryVoltageLy.setVisibility(View.GONE);
                mBatteryGuideTv.setVisibility(View.GONE);
                mBatteryTypeLy.setVisibility(View.GONE);
            }
        }

        if (isSubmitting) {
            // With capacity still empty, this returns early and leaves isSubmitting true, so the
            // next submit again calls getEquType and lands back here.
            if (!isSharedCode && (TextUtils.isEmpty(batteryCapacity) || TextUtils.isEmpty(batteryVoltage) || TextUtils.isEmpty(batteryType))) {
                ToastView.ShowText(self, "请选择电池电压/电池容量/电池类型");
                return;
            }
            isSubmitting = false;
            mBoundPresenterImpl.toBound();
        }
    }

    /**
     * Shows the binding-rules dialog, which can be dismissed by back or by touching outside it.
     */
    public void showDialog() {
        BoundRuleDialog dialog = new BoundRuleDialog(self, R.style.MyAlertDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * After a successful bind, a non-shared device whose VCU number starts with "V1E004" goes
     * through the network-config step first; every other case goes straight to toReturn or toHome.
     */
    @Override
    public void toNext(DeviceNo deviceNo) {
        if (null != deviceNo && deviceNo.getVcuNo() != null && deviceNo.getVcuNo().startsWith("V1E004") && !isSharedCode) {
            deviceNet(deviceNo);
        } else if (logined) {
            toReturn();
        } else {
            toHome();
        }

    }

    /**
     * Fetches the network config for the frame number. Each outcome (saved config, no config or
     * failure) ends in toReturn or toHome, except a login prompt that is closed without either
     * button being pressed.
     */
    public void deviceNet(DeviceNo deviceNo) {
        impl.getNetConfig(this, deviceNo.getDvcNo(), new OnObjectHttpCallBack<NetBean>() {
            @Override
            public void onSuccessful(NetBean mBean) {
                if (null != mBean) {
                    // Device info is saved before any login attempt, so userLogin runs with the
                    // config already stored.
                    DeviceNetManager.getInstance().saveDeviceInfo(mBean.getIdf(), mBean.getPk(), mBean.getDig(), deviceNo.getVcuNo());
                    // When the AlibcLogin session is already active, the device user logs in at
                    // once; otherwise a prompt lets the user log in or skip, and both choices
                    // continue the flow.
                    if (AlibcLogin.getInstance().isLogin()) {
                        DeviceNetManager.getInstance().userLogin();
                        if (logined) {
                            toReturn();
                        } else {
                            toHome();
                        }
                    } else {
                        mDialog = AlertUtil.AlertTaobaoLogin(BoundActivity.this, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceNetManager.getInstance().userLogin();
                                // Navigation waits for the dialog reference, which is assigned
                                // from the AlertTaobaoLogin return value before a click can
                                // arrive.
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                    if (logined) {
                                        toReturn();
                                    } else {
                                        toHome();
                                    }
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                    if (logined) {
                                        toReturn();
                                    } else {
                                        toHome();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // An empty config body skips the login step and only moves on.
                    if (logined) {
                        toReturn();
                    } else {
                        toHome();
                    }
                }
            }

            // A failed config fetch is shown to the user but does not block the flow, because the
            // bind itself has already succeeded.
            @Override
            public void onFailed(String msg) {
                ToastView.ShowText(self, msg);
                if (logined) {
                    toReturn();
                } else {
                    toHome();
                }
            }

            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }

    @Override
    protected void dismissData() {

    }

    /**
     * Opens home, closes this screen, and posts a FinishEvent on the default EventBus for any
     * subscribers that react to it.
     */
    private void toHome() {
        startActivity(new Intent(self, HomeActivity.class));
        finish();
        EventBus.getDefault().post(new FinishEvent());
    }

    /**
     * Returns to the caller with this class's own RESULT_OK value (1070) and an empty intent.
     */
    private void toReturn() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Opens the scooter guide in WebViewActivity; the title comes from resources, and titleId 1 is
     * passed on to that activity.
     */
    @Override
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.scooter_guide));
        bundle.putInt("titleId", 1);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the barcode scanner, whose answer comes back through onActivityResult with
     * ACTION_REQUEST_BARCODE.
     */
    @Override
    public void toScan() {
        Intent intent = new Intent();
        intent.setClass(self, CaptureActivity.class);
        startActivityForResult(intent, ACTION_REQUEST_BARCODE);
    }

    /**
     * Takes province and city from the reverse-geocode result only when the result code is 1000;
     * any other code leaves the earlier values, or null, in place.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult != null && i == 1000) {
            province = regeocodeResult.getRegeocodeAddress().getProvince();
            city = regeocodeResult.getRegeocodeAddress().getCity();
            Log.e(TAG,province + city);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Sets up reverse geocoding and a battery-saving, one-shot location client. Both constructors
     * can throw, and the exceptions are only printed.
     */
    private void initMapView() {
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);

        try {
            mLocationClient = new AMapLocationClient(self);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is an instance field initialised at construction, so it already exists when
        // this runs.
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

    }

    /**
     * On a fix with error code 0, it asks for the address within 100 metres of the point; the
     * answer comes back asynchronously in onRegeocodeSearched.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 100F, "autonavi");
                    geocodeSearch.getFromLocationAsyn(query);
                }
            }
        }
    };


    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA);
    }

    /**
     * Also called by EasyPermissions after the camera permission is granted, so the scan starts
     * without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void initCameraPermission() {
        if (hasCameraPermission()) {
            toScan();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_camera),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(self, AppUtil.locationPermissions());
    }

    /**
     * After a grant, EasyPermissions calls this again and location starts; with
     * setOnceLocation(true), each start gives a single fix.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(self, "车主绑定车辆时，为了安全，APP需要获取用户位置比对车辆的位置",
                    REQUEST_LOCATION_PERM, AppUtil.locationPermissions());
        }
    }


    /**
     * Forwards the system result to EasyPermissions, which then calls the annotated init method on
     * grant or onPermissionsDenied on denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A permanently denied permission can only be changed in system settings, so the app-settings
     * dialog is shown instead of asking again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

    /**
     * Forwards the push extras (isUrl and content) unchanged to PushDetailActivity.
     */
    private void toPushDetail() {

        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);

        Intent intent = new Intent();
        intent.setClass(self, PushDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows a full-width wheel anchored to the bottom of the screen, raised by -20 px; choosing
     * index 3 stores "58" and shows "58AH".
     */
    public void showCapacityWheelDialog() {
        final List<String> capacity = Arrays.asList("32", "45", "52", "58", "60", "68", "70", "71", "80", "100", "120");
        WheelDialog dialog = new WheelDialog(self, capacity, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int m) {
                mBatteryCapacityTv.setText(capacity.get(m) + "AH");
                batteryCapacity = capacity.get(m);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window attributes must be set before show so that the size, position and animation
        // apply to the first display.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        int y = -20;
        lp.y = y;
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Same bottom wheel layout with 48, 60 and 72; index 1 stores "60" and shows "60V".
     */
    public void showVoltageWheelDialog() {
        final List<String> voltage = Arrays.asList("48", "60", "72");
        WheelDialog dialog = new WheelDialog(self, voltage, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int m) {
                mBatteryVoltageTv.setText(voltage.get(m) + "V");
                batteryVoltage = voltage.get(m);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        int y = -20;
        lp.y = y;
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Maps the wheel index to the value sent to the server: index 0 (lithium) gives "1", and any
     * other index gives "2", which matches the lead-acid default used elsewhere.
     */
    public void showTypeWheelDialog() {
        final List<String> types = Arrays.asList("锂电池", "铅酸电池");
        WheelDialog dialog = new WheelDialog(self, types, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int m) {
                mBatteryTypeTv.setText(types.get(m));

                if (m == 0) {
                    batteryType = "1";
                } else {
                    batteryType = "2";
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        int y = -20;
        lp.y = y;
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Asks the server whether the typed number is a VCU and what it is bound to. It sends the
     * stored token, or an empty string if there is none, and runs on a new thread with results
     * delivered on the main thread.
     */
    public void checkVcu() {
        showProgress();
        RetrofitUtils.newInstance("https://backend.example:9051/").create(APIService.class)
                .vcuCheck(PrefUtil.getString(this, "token", ""),
                        mDeviceNoEt.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<CheckVcuBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<CheckVcuBean> value) {
                        Log.e("result", value.toString());
                        // "8001" is the success code used by both requests on this screen; "401"
                        // sends the user to the login prompt, and any other code shows the server
                        // message.
                        if ("8001".equals(value.getCode())) {
                            mCheckBean = value.getData();
                            if (mCheckBean != null) {
                                // A VCU not yet bound to a frame shows the frame-number field, so
                                // the next submit takes the bindAfter branch. Battery defaults are
                                // applied only for codes that are not shared.
                                if (mCheckBean.getVcu() && ! mCheckBean.getVcuBindDvc()) {
                                    mDvcLinearLayout.setVisibility(View.VISIBLE);
                                    ToastView.ShowText(self, "请输入车架号");
                                    if (!isSharedCode) {
                                        batteryVoltage = "60";
                                        mBatteryTypeTv.setText("铅酸电池");
                                        batteryType = "2";
                                        mBatteryVoltageTv.setText(batteryVoltage + "V");
                                        mBatteryCapacityLy.setVisibility(View.VISIBLE);
                                        mBatteryVoltageLy.setVisibility(View.VISIBLE);
                                        mBatteryGuideTv.setVisibility(View.VISIBLE);
                                        mBatteryTypeLy.setVisibility(View.VISIBLE);
                                    } else if (isSharedCode) {
                                        mBatteryCapacityLy.setVisibility(View.GONE);
                                        mBatteryVoltageLy.setVisibility(View.GONE);
                                        mBatteryGuideTv.setVisibility(View.GONE);
                                        mBatteryTypeLy.setVisibility(View.GONE);
                                    }
                                } else if (mCheckBean.getDvc()){
                                    mDvcLinearLayout.setVisibility(View.GONE);
                                    isSubmitting = true;
                                    mBoundPresenterImpl.getEquType(mDeviceNoEt.getText().toString());
                                } else {
                                    mDvcLinearLayout.setVisibility(View.GONE);
                                    if (mCheckBean.getVcuBindDvc()) {
                                        ToastView.ShowText(self, "设备已被绑定");
                                    } else {
                                        ToastView.ShowText(self, "设备不存在");
                                    }
                                }
                            }
                        } else if ("401".equals(value.getCode())) {
                            lossAuthority();
                        } else {
                            ToastView.ShowText(self, value.getMsg());

                        }

                    }

                    // The loading dialog is hidden here or in onComplete, because RxJava calls
                    // only one of the two.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideProgress();
                        ToastView.ShowText(self, self.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Posts the VCU number, frame number, location and battery choices as JSON with the stored
     * token. On success it records the frame number as the chosen device and continues with
     * toNext.
     */
    public void bindAfter() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vcuNo", mDeviceNoEt.getText().toString());
            jsonObject.put("deviceNo", mEdDvc.getText().toString());
            // With org.json, put with a null value removes the key, so province, city or battery
            // fields that are still null are left out of the body.
            jsonObject.put("city", getCity());
            jsonObject.put("province", getProvince());
            jsonObject.put("batteryCapacity", batteryCapacity);
            jsonObject.put("batteryVoltage", batteryVoltage);
            // The type is added only when non-empty, so an empty string is never sent for it.
            if (! TextUtils.isEmpty(batteryType)) {
                jsonObject.put("batteryType", batteryType);
            }
            Log.e("tag", "===" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built even if a put failed, using whatever keys were added before the
        // exception.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtils.newInstance("https://backend.example:9051/").create(APIService.class)
                .bindAfter(PrefUtil.getString(self, "token", ""),
                        body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<DeviceNo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<DeviceNo> value) {
                        Log.e("result", value.toString());

                        if ("8001".equals(value.getCode())) {
                            // Uses the returned frame number as the app-wide selected scooter
                            // before toNext decides where to go.
                            App.userResult.setChoose(value.getData().getDvcNo());
                            toNext(value.getData());
                        } else {
                            ToastView.ShowText(self, value.getMsg());

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideProgress();
                        ToastView.ShowText(self, self.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

}
