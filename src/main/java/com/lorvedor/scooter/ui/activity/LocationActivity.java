/*
 * Shows a scooter's position on a map next to the user's own position, along with the scooter's
 * address, signal strength and remote status, and keeps all of it current from two sources. The
 * starting condition comes in the intent extras. Replies to the presenter's getLocation return
 * through showCondition, and MQTT messages relayed as broadcasts go through parseResponse. Both
 * paths write the shared mConditionBean and redraw through showScooterLocation, showScooterSignal
 * and showRemoteStatue. onResume starts device location, registers the receiver and schedules
 * binding to MqttClientService plus a reconnect timer; onPause undoes each of these, and a locked
 * scooter triggers a 4-second polling loop.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.presenter.ScooterPresenter;
import com.lorvedor.scooter.presenter.impl.ScooterPresenterImpl;
import com.lorvedor.scooter.ui.dialog.NavigationDialog;
import com.lorvedor.scooter.ui.dialog.RemoteClosedDialog;
import com.lorvedor.scooter.ui.dialog.RemoteOpenDialog;
import com.lorvedor.scooter.ui.view.ScooterConditionView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.CommonUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 此类为显示车辆位置
 */

public class LocationActivity extends BaseActivity implements ScooterConditionView, GeocodeSearch.OnGeocodeSearchListener,
        EasyPermissions.PermissionCallbacks {
    /** onSaveInstanceState（）方法需要实现 **/
    TextureMapView mMapView;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_gps_signal)
    TextView mGpsSignalTv;
    @BindView(R.id.tv_gsm_signal)
    TextView mGsmSignalTv;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    /**
     * showCondition hides this when the scooter reports getIsDeviceLock() == 1 and shows it
     * otherwise; tapping it opens the navigation dialog.
     */
    @BindView(R.id.layout_navigation)
    RelativeLayout mNavigation;
    /**
     * showRemoteStatue picks its image from getRemoteStatus, and loadData hides it entirely when
     * App.euqiType equals 2.
     */
    @BindView(R.id.img_remote_status)
    ImageView mRemoteStatusImg;
    /**
     * Both icons are decoded once in initMapView and reused for every marker redraw.
     */
    private BitmapDescriptor bitmapScooterDescriptor;
    private BitmapDescriptor bitmapUserDescriptor;
    /**
     * Taken from mMapView in initMapView; the null check there means it is fetched and configured
     * only once.
     */
    private AMap aMap;
    private ScooterPresenter mScooterPresenterImpl;
    private GeocodeSearch geocodeSearch;
    LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    /**
     * Each redraw removes the previous marker before adding a new one, so at most one scooter
     * marker and one user marker are on the map.
     */
    private Marker mScooterMarker;
    private Marker mCurrentMarker;
    /**
     * showScooterLocation sets this true for non-zero scooter coordinates and false for 0/0. While
     * it is false, the next user fix centres the camera on the user and flips it to true, so later
     * fixes only move the user marker. Example: scooter at "0","0" gives false, and the first user
     * fix then recentres once.
     */
    private boolean isVehicleGPSEnabled;
    /**
     * Guards showCondition against starting a second polling interval; reset to false when the
     * scooter is no longer locked.
     */
    private boolean isInterval;
    /**
     * Set true by the user-location button and false by the scooter-location button; while true,
     * scooter updates move the marker but not the camera.
     */
    private boolean isClickPerson;
    /**
     * Boxed so that null means no device fix has arrived yet; the user-location button checks for
     * that.
     */
    private Double mUserLatitude;
    private Double mUserLongitude;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Subscription of the polling interval, kept so showCondition can stop it as soon as the
     * scooter unlocks.
     */
    private Disposable disposable;
    /**
     * A default instance so the first reads cannot hit null when no extras arrive; initVariable
     * replaces it with the "location" extra.
     */
    private ScooterCondition mConditionBean=new ScooterCondition();
    public static final int REQUEST_LOCATION_PERM = 101;
    private MqttClientService mMqttClientService;
    /**
     * Created with the activity's thread looper, so the three runnables below run on the main
     * thread alongside the receiver and view code.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the result of the most recent bindService, so unBindService unbinds only when a bind
     * succeeded.
     */
    private boolean isBound = false;
    /**
     * Static, so it is shared by every instance of this activity and written by the MQTT
     * broadcasts below; unBindService clears it.
     */
    private static boolean LINK_STATE_FLAG;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 is the only case accepted; any other code leaves the previous
                // coordinates and marker in place.
                if (amapLocation.getErrorCode() == 0) {
                    mUserLatitude = amapLocation.getLatitude();
                    mUserLongitude = amapLocation.getLongitude();
                    showUserLocation();
                }
            }
        }
    };
    /**
     * Scheduled 100 ms after onResume and removed in unBindService.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Reposts before doing its work, so the check keeps repeating every 5 s even while the
            // network is down.
            mHandler.postDelayed(this, 5000);
            if (CommonUtil.checkNetwork(self)) {
                Intent mIntent = new Intent(self, MqttClientService.class);
                // Each run with a network calls bindService again and overwrites isBound with the
                // latest result.
                isBound = bindService(mIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * One-shot retry posted 5 s after a connect failure or lost connection. It does nothing if a
     * success broadcast set the flag in the meantime, or if the service is not bound yet.
     */
    Runnable lostRunnable = new Runnable() {

        @Override
        public void run() {
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };

    /**
     * Second safety net beside lostRunnable. It repeats every 10 s from onResume and reconnects
     * whenever the service is bound and no connect success is recorded.
     */
    Runnable timerCheckRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(timerCheckRunnable, 1000*10);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };

    @Override
    protected void initVariable() {
        // If the extras hold no "location" entry, getSerializable returns null and that null
        // replaces the default bean.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mConditionBean = (ScooterCondition) bundle.getSerializable("location");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters here: views must be bound before initScooterLocation writes to them.
        // initMapView must run first because showScooterLocation needs aMap, the marker icons and
        // geocodeSearch.
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        /***********获取地图控件引用  必须要设置，否则地图无法正常呈现**********/
        mMapView = findViewById(R.id.mapView);
        /***********在Activity执行onCreate时执行MapView.onCreate(savedInstanceState)，创建地图 **********/
        mMapView.onCreate(savedInstanceState);
        initMapView();
        initScooterLocation();
        // Needed by startEbikeIntervalGpsTrack, which ties its interval to this activity's
        // ON_DESTROY.
        lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    }

    @Override
    protected void loadData() {
        // The presenter is created here rather than in initView, and its first getLocation reply
        // arrives through showCondition.
        mScooterPresenterImpl = new ScooterPresenterImpl(this);
        mScooterPresenterImpl.getLocation();
        if (App.euqiType==2){
            mRemoteStatusImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the presenter field assigned in loadData.
        return mScooterPresenterImpl;
    }

    /***********在Activity执行onResume时执行MapView.onResume ()，用于恢复地图的绘制 **********/
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Called on every resume, so location restarts after onPause stopped it, or the permission
        // request is shown again.
        initPermission();
        // Registered as not exported, so only broadcasts from this app reach the MQTT receiver;
        // onPause unregisters it.
        ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 1000*10);
    }

    /** ***********在Activity执行onPause时执行MapView.onPause ()，用于暂停地图的绘制 **********/
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Relies on initMapView having created mLocationClient.
        mLocationClient.stopLocation();
        unregisterReceiver(mUpdateReceiver);
        // Also clears the connection flag and removes all three runnables, so no reconnect or
        // rebind runs while paused.
        unBindService();
    }

    /*** ***********在Activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态 **********/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        // Releases the map view and the location client created in initMapView.
        mMapView.onDestroy();//销毁地图
        mLocationClient.onDestroy();//销毁定位客户端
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

    /**
     * This and the other empty callbacks below belong to ScooterConditionView but have no use on
     * this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showScooterList(List<Scooter> list) {

    }

    @Override
    public void haveNewMessage(boolean isHasMessage) {

    }

    @Override
    public void clearScooterList() {

    }

    @Override
    public void showMessageList(List<HomeMessage> list) {

    }

    @Override
    public void updateMessageList() {

    }

    @Override
    public void clearHomeMessageList() {

    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics) {

    }

    /**
     * Replaces the whole bean but redraws only the marker and address. The signal texts and remote
     * icon keep their earlier values until parseResponse or initScooterLocation updates them.
     */
    @Override
    public void showCondition(ScooterCondition scooterCondition) {
        mConditionBean = scooterCondition;
        showScooterLocation();
        if (scooterCondition.getIsDeviceLock() == 1) {
            mNavigation.setVisibility(View.GONE);
            // Each locked tick calls getLocation, which ends up here again. Without this guard
            // every reply would stack another 4-second interval.
            if (!isInterval) {
                startEbikeIntervalGpsTrack();
            }
        } else {
            mNavigation.setVisibility(View.VISIBLE);
            if (disposable != null) {
                // takeWhile would also end the interval on its next tick because the new bean is
                // unlocked; disposing stops it at once.
                disposable.dispose();
            }
            isInterval = false;
        }
    }

    @Override
    public void getEquTypeSuccess(ScooterInfo scooterInfo) {

    }

    @Override
    public void showNewDeviceNo(String deviceNo) {

    }

    @OnClick({R.id.img_back, R.id.img_scooter_location, R.id.img_user_location, R.id.layout_navigation, R.id.img_remote_status})
    public void onViewClicked(View view) {
        // IsFastClick drops rapid repeated taps on every button. The network-bound cases add a
        // second IsFastClickRequest throttle.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_remote_status:
                // Users whose getIsOwner() returns 0 only get a toast and no dialog.
                if (App.scooterResult.getIsOwner()==0){
                    ToastView.ShowText(self,"车主才拥有此权限哦");
                    return;
                }
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }
                // Status 0 offers the open dialog, whose confirm sends remoteControl(1); any other
                // status offers the close dialog, which sends remoteControl(0).
                if (mConditionBean.getRemoteStatus() == 0) {
                    RemoteOpenDialog remoteOpenDialog = new RemoteOpenDialog(self, new RemoteOpenDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            mScooterPresenterImpl.remoteControl(1);
                        }
                    });
                    remoteOpenDialog.setCancelable(true);
                    remoteOpenDialog.setCanceledOnTouchOutside(true);
                    remoteOpenDialog.show();
                } else {
                    RemoteClosedDialog remoteClosedDialog = new RemoteClosedDialog(self, new RemoteClosedDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            mScooterPresenterImpl.remoteControl(0);
                        }
                    });
                    remoteClosedDialog.setCancelable(true);
                    remoteClosedDialog.setCanceledOnTouchOutside(true);
                    remoteClosedDialog.show();
                }
                break;
            case R.id.img_scooter_location:
                if (BtnClickUtil.IsFastClickRequest()) {
                    return;
                }
                // Clearing the flag lets the next showScooterLocation move the camera back to the
                // scooter.
                isClickPerson = false;
                mScooterPresenterImpl.getLocation();
                break;
            case R.id.img_user_location:
                // Set before the permission check, so scooter updates stop moving the camera even
                // when permission is still missing.
                isClickPerson = true;
                if (hasLocationPermission()) {
                    if (mUserLatitude != null && mUserLongitude != null) {
                        // 0/0 is treated as no position, matching the check used for scooter
                        // coordinates.
                        if (mUserLatitude == 0 && mUserLongitude == 0) {
                            return;
                        }
                        if (aMap != null) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                            // Zoom 17 matches the initial zoom set in initMapView.
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        }
                    }
                } else {
                    initPermission();
                }
                break;
            case R.id.layout_navigation:
                double latitude;
                double longitude;
                // Coordinates are strings on the bean; a null or unparseable value throws and the
                // tap is ignored.
                try {
                    latitude = Double.parseDouble(mConditionBean.getLatitude());
                    longitude = Double.parseDouble(mConditionBean.getLongitude());
                } catch (Exception e) {
                    return;
                }
                // 0/0 means no scooter position, so the navigation dialog is not offered.
                if (latitude == 0 && longitude == 0) {
                    return;
                }
                showNavigationDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The address text changes only for a non-null result with code 1000; any other code
        // leaves the previous address shown.
        if (regeocodeResult!=null&&i==1000){
            mAddressTv.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
    }

    /**
     * Left empty because only reverse queries are issued, from showScooterLocation.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Runs on each successful device fix. It swaps the user marker for a new one at the latest
     * coordinates.
     */
    private void showUserLocation() {
        if(mCurrentMarker != null){
            mCurrentMarker.remove();
        }
        LatLng latLng = new LatLng(mUserLatitude, mUserLongitude);
        mCurrentMarker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(bitmapUserDescriptor));
        // See isVehicleGPSEnabled: the camera jumps to the user only while no scooter position has
        // been drawn.
        if (!isVehicleGPSEnabled) {
            isVehicleGPSEnabled = true;
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            }
        }
    }

    /** * 判断是否有定位权限 */
    private boolean hasLocationPermission() {
        // All listed permissions must be granted; lacking any one counts as no permission, so
        // location never starts. initPermission requests the same list.
        return EasyPermissions.hasPermissions(self, AppUtil.locationPermissions());
    }

    /** * 检测申请定位权限 */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initPermission() {
        // When permission is missing, the request is made; after a grant, @AfterPermissionGranted
        // calls this method again and location starts on that second pass.
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(self, "获取用户位置需要权限",
                    REQUEST_LOCATION_PERM,
                    AppUtil.locationPermissions());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions invoke the annotated initPermission and the
        // granted/denied callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 用户选择禁止时候弹出
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            // Only a permanent denial leads to the settings dialog; an ordinary denial leaves
            // location off until the next resume asks again.
            new AppSettingsDialog.Builder(self).build().show();

        }
    }

    private void initMapView() {
        if (aMap == null) {
            // Requires mMapView.onCreate to have run in initView.
            aMap = mMapView.getMap();
            UiSettings mapSetting = aMap.getUiSettings();
            mapSetting.setZoomControlsEnabled(false);//去掉缩放控件
            mapSetting.setScaleControlsEnabled(false);//比例尺隐藏
            mapSetting.setLogoBottomMargin(-50);//隐藏logo
            // Initial zoom 17, reused by both camera jumps to the user.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        }
        bitmapScooterDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang));
        bitmapUserDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_weizhi_ren));

        try {
            // The constructor can throw AMapException, which is only printed here.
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

        // High accuracy with a 5000 ms interval, so the listener receives a fresh fix roughly
        // every 5 s between startLocation and stopLocation.
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(5000);//设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
    }

    /**
     * Draws the condition passed in the extras before any presenter or MQTT update arrives.
     */
    private void initScooterLocation() {
        // The update-time label is written only for a positive gmtGps; otherwise it keeps its
        // layout text.
        if (mConditionBean.getGmtGps()>0){
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " + DateUtil.stampToUtc(mConditionBean.getGmtGps()));
        }
        showScooterLocation();
        showScooterSignal();
        showRemoteStatue();
    }

    /**
     * Shared redraw used by initScooterLocation, showCondition and parseResponse.
     */
    private void showScooterLocation() {
        if (mScooterMarker != null) {
            // The old marker is removed first, so for 0/0 or unparseable coordinates the scooter
            // simply disappears from the map.
            mScooterMarker.remove();
        }
        try {
            double latitude = Double.parseDouble(mConditionBean.getLatitude());
            double longitude = Double.parseDouble(mConditionBean.getLongitude());
            // Example: "0" and "0" show the no-position text and clear isVehicleGPSEnabled, so the
            // next user fix recentres on the user.
            if (latitude == 0 && longitude == 0) {
                mAddressTv.setText("暂无车辆位置信息");
                isVehicleGPSEnabled = false;
                return;
            }
            isVehicleGPSEnabled = true;
            LatLng latLng = new LatLng(latitude, longitude);
            mScooterMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapScooterDescriptor));
            // While the user has focused on their own position, the scooter marker updates without
            // stealing the camera.
            if (!isClickPerson) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
            LatLonPoint point = new LatLonPoint(Double.parseDouble(mConditionBean.getLatitude()), Double.parseDouble(mConditionBean.getLongitude()));
            // Reverse geocoding with radius 100 runs asynchronously; the address appears later in
            // onRegeocodeSearched.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 100f, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        } catch (Exception e) {
            // A parse failure skips the marker and geocode, but the update-time label below still
            // refreshes.
            e.printStackTrace();
        }
        // For MQTT updates, gmtGps is the arrival time stamped in parseResponse.
        if (mConditionBean.getGmtGps()>0){
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time) + ": " + DateUtil.stampToUtc(mConditionBean.getGmtGps()));
        }
    }

    private void showScooterSignal() {
        // GPS signal 0 shows weak and every other value shows strong.
        if (mConditionBean.getGpsSignal() == 0) {
            mGpsSignalTv.setText(getResources().getString(R.string.weak));
        } else {
            mGpsSignalTv.setText(getResources().getString(R.string.strong));
        }
        // GSM 3 or more shows strong; 0, 1 and 2 show weak.
        if (mConditionBean.getGsmSignal() > 2) {
            mGsmSignalTv.setText(getResources().getString(R.string.strong));
        } else {
            mGsmSignalTv.setText(getResources().getString(R.string.weak));
        }
    }

    private void showRemoteStatue() {
        // Any non-zero status uses the second icon, the same as 1.
        if (mConditionBean.getRemoteStatus() == 0) {//0：关 1：开
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_s));
        } else {
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_n));
        }
    }

    /**
     * Builds a bottom sheet offering two external map apps, each routed to the scooter's current
     * coordinates.
     */
    private void showNavigationDialog() {
        NavigationDialog dialog = new NavigationDialog(self, new NavigationDialog.OnDialogClickListener() {
            @Override
            public void OnMiniMapClick() {//选中高德
                // If the package is installed, a route intent with the scooter's latitude and
                // longitude is started; otherwise a toast is shown and the store page opens.
                if (AppUtil.isAvilible(self, "com.autonavi.minimap")) {
                    try {
                        // Intent.getIntent parses the URI string; a URISyntaxException is printed
                        // and nothing opens.
                        Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=示例出行" + "&dlat=" + mConditionBean.getLatitude() + "&dlon=" + mConditionBean.getLongitude() + "&dev=0&m=2&t=3");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }

            @Override
            public void OnBaiduMapClick() {//选中百度
                if (AppUtil.isAvilible(self, "com.baidu.BaiduMap")) {
                    try {
                        // Same pattern as above, with the destination passed as
                        // "latitude,longitude" and riding mode.
                        Intent intent = Intent.getIntent("baidumap://map/direction?destination=" + mConditionBean.getLatitude() + "," + mConditionBean.getLongitude() + "&mode=riding");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is configured before show(): pinned to the bottom, full display width,
        // content height, raised by 20 px.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -20;
        // The width comes from the display's pixel width, so the sheet spans the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Translates MQTT service broadcasts into the connection flag, reconnect scheduling and
     * condition updates.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG =true;
                if (mMqttClientService != null) {
                    // The topic is a fixed prefix followed by App.userResult.getChoose().
                    // Subscribing needs the service to be bound already; otherwise this success
                    // does not lead to a subscription.
                    String name = "columbia/limadw/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(name, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG =false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // Failure and lost connection both clear the flag and queue one retry 5 s later;
                // timerCheckRunnable keeps trying every 10 s after that.
                mHandler.postDelayed(lostRunnable, 1000 * 5);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG =false;
                mHandler.postDelayed(lostRunnable, 1000 * 5);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload travels as bytes in the "ACTION_MQTT_EXTRA_DATA" extra. The whole
                // array is converted to a string and parsed as JSON.
                byte[] data = intent
                        .getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data != null) {
                    String pData = HexUtil.asciiToString(data, data.length);
                    parseResponse(pData);
                }
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };

    /**
     * Registers 13 actions. The disconnect and unsubscribe ones are delivered but match no branch
     * in the receiver, so they are ignored.
     */
    private static IntentFilter makeIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "ACTION_MQTT_CONNECT_FAILURE" );
        intentFilter.addAction( "ACTION_MQTT_CONNECT_SUCCESS" );
        intentFilter.addAction( "ACTION_MQTT_CONNECTION_LOST" );
        intentFilter.addAction( "ACTION_MQTT_DATA_RECEIVED" );
        intentFilter.addAction( "ACTION_MQTT_DISCONNECT_FAILURE" );
        intentFilter.addAction( "ACTION_MQTT_DISCONNECT_SUCCESS" );
        intentFilter.addAction( "ACTION_MQTT_EXTRA_DATA" );
        intentFilter.addAction( "ACTION_MQTT_PUBLISH_FAILURE" );
        intentFilter.addAction( "ACTION_MQTT_PUBLISH_SUCCESS" );
        intentFilter.addAction( "ACTION_MQTT_SUBSCRIBE_FAILURE" );
        intentFilter.addAction( "ACTION_MQTT_SUBSCRIBE_SUCCESS" );
        intentFilter.addAction( "ACTION_MQTT_UNSUBSCRIBE_FAILURE" );
        intentFilter.addAction( "ACTION_MQTT_UNSUBSCRIBE_SUCCESS" );
        return intentFilter;
    }

    /**
     * Expects a JSON object with a "message" object; a missing "message" throws JSONException, and
     * nothing changes.
     */
    private void parseResponse(String response) {
        Log.e(TAG,response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject message = obj.getJSONObject("message");
            // Each field is applied only when present and non-null, and only its own view is
            // redrawn. If both signals arrive, showScooterSignal runs twice.
            if (message.has("remoteStatus")&&!message.isNull("remoteStatus")) {
                mConditionBean.setRemoteStatus(message.getInt("remoteStatus"));
                showRemoteStatue();
            }
            if (message.has("gpsSignal")&&!message.isNull("gpsSignal")) {
                mConditionBean.setGpsSignal(message.getInt("gpsSignal"));
                showScooterSignal();
            }
            if (message.has("gsmSignal")&&!message.isNull("gsmSignal")) {
                mConditionBean.setGsmSignal(message.getInt("gsmSignal"));
                showScooterSignal();
            }

            // Either key triggers an update. isNull is also true for a missing key, so
            // {"message":{"latitude":"30.1"}} changes only the latitude, stamps the current time
            // and redraws with the old longitude.
            if (message.has("latitude") || message.has("longitude")) {
                if (!message.isNull("latitude")){
                    mConditionBean.setLatitude(message.getString("latitude"));
                }
                if (!message.isNull("longitude")){
                    mConditionBean.setLongitude(message.getString("longitude"));
                }
                mConditionBean.setGmtGps(DateUtil.getCurrentStamp());
                showScooterLocation();
            }
        } catch (JSONException e) {
            // A non-numeric signal or status makes getInt throw. Fields applied before it stay,
            // and those after it are skipped.
            e.printStackTrace();
        }
    }

    /**
     * 绑定服务连接对象
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // The binder is cast to MqttClientService.LocalBinder; the resulting reference is what
            // the runnables and the receiver use to connect and subscribe.
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared on an unexpected disconnect, so the runnables skip reconnecting until a
            // later bind succeeds.
            mMqttClientService = null;
        }
    };

    private void unBindService() {
        if (isBound) {
            // Unbinds only after a successful bind, which avoids unbinding a connection that never
            // existed.
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Also stops the service itself when a reference is held.
            mMqttClientService.stopSelf();
        }
        LINK_STATE_FLAG = false;
        // Removing all three runnables ends both the 5 s rebind loop and the 10 s reconnect loop
        // until the next onResume.
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Polls getLocation every 4 s while the scooter reports locked; each reply returns through
     * showCondition.
     */
    public void startEbikeIntervalGpsTrack() {
        isInterval = true;
        // The first tick comes 4 s after the start, then every 4 s.
        Observable.interval(4, 4, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Checked on every tick against the current bean. When showCondition
                        // installs an unlocked bean, the interval completes on its next tick.
                        return mConditionBean != null && mConditionBean.getIsDeviceLock() == 1;
                    }
                })
                .compose(lifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so showCondition can dispose the interval without waiting for the
                        // next tick.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long s) {
                        // Delivered on the main thread because of observeOn, so showCondition's
                        // view updates run there.
                        mScooterPresenterImpl.getLocation();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
