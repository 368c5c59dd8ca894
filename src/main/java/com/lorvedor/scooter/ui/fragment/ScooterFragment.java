/*
 * Runs the scooter home screen: a pull-to-zoom page whose header shows the vehicle picture,
 * battery and range, and whose body holds switchable feature panels, a map, riding totals and
 * messages, all filled from the presenter through the ScooterConditionView callbacks. Vehicle
 * state lives in mConditionBean; showCondition replaces it whole, while MQTT events
 * (parseResponse) and Bluetooth protocol callbacks patch single fields and redraw only the
 * matching part. Start and theft switches send commands either through the presenter or, for
 * equipment type 1 with the per-vehicle "connect" preference set to 1, over BLE. A 10-second
 * runnable redraws a switch from the bean if no confirming state arrives. BLE setup runs
 * permission check, adapter enable, a 30-second scan filtered by MAC, service bind and connect,
 * GATT broadcasts and finally a two-byte pairing exchange.
 */
package com.lorvedor.scooter.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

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
import com.lorvedor.scooter.adapter.HomeMessageAdapter;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.application.UILApplication;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.constant.BleCst;
import com.lorvedor.scooter.event.DisconnectEvent;
import com.lorvedor.scooter.event.MqttEvent;
import com.lorvedor.scooter.event.PlateEvent;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.presenter.ScooterPresenter;
import com.lorvedor.scooter.presenter.impl.ScooterPresenterImpl;
import com.lorvedor.scooter.protocol.LMprotocol;
import com.lorvedor.scooter.service.BluetoothLeService;
import com.lorvedor.scooter.service.MediaService;
import com.lorvedor.scooter.ui.activity.BatteryActivity;
import com.lorvedor.scooter.ui.activity.BoundActivity;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LocationActivity;
import com.lorvedor.scooter.ui.activity.MessageActivity;
import com.lorvedor.scooter.ui.activity.PlateActivity;
import com.lorvedor.scooter.ui.activity.RidingDataActivity;
import com.lorvedor.scooter.ui.activity.RouteRecordActivity;
import com.lorvedor.scooter.ui.activity.ScooterSettingsActivity;
import com.lorvedor.scooter.ui.activity.TutorialActivity;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.ui.dialog.RelieveSOSDialog;
import com.lorvedor.scooter.ui.popup.SwitchPopup;
import com.lorvedor.scooter.ui.view.ScooterConditionView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.util.VisitorUtil;
import com.lorvedor.scooter.widget.CustomLinearLayoutManager;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;
import com.kyleduo.switchbutton.SwitchButton;
import com.senthink.pulltozoomview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 车辆主页
 */
public class ScooterFragment extends BaseFragment implements
        ScooterConditionView,
        GeocodeSearch.OnGeocodeSearchListener,
        EasyPermissions.PermissionCallbacks,
        HomeMessageAdapter.OnItemClickListener {

    public static final int REQUEST_BLUETOOTH_PERM = 101;
    /**
     * Shared by the system enable-Bluetooth screen and the location settings screen opened from
     * showOpenGpsDialog; onActivityResult handles this code apart from every other request code.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int RESULT_OK = 1070;
    /**
     * Request codes for the screens opened from this page; onActivityResult treats all of them
     * alike (full data refresh), so they only need to differ from REQUEST_ENABLE_BT.
     */
    private static final int REQUEST_MESSAGE = 1001;
    private static final int REQUEST_BOUND = 1002;
    private static final int REQUEST_BATTERY = 1003;
    private static final int REQUEST_LOCATION = 1004;
    private static final int REQUEST_SETTING = 1005;
    private static final int REQUEST_ROUTE = 1006;
    private static final int REQUEST_DATA = 1007;
    private static final int REQUEST_OUTLETS = 1008;
    private static final int REQUEST_TUTORIAL = 1009;
    private static final int REQUEST_PLATE = 1010;

    // 电池类型
    private static final int BATTERY_OFFLINE = 0;
    /**
     * Compared against getBatteryType(): type 0 shows placeholder text for level and range,
     * lithium shows both numbers, lead-acid shows the level but a placeholder range.
     */
    private static final int BATTERY_LITHIUM = 1;
    private static final int BATTERY_LEAD_ACID = 2;

    // 电池是否充电
    private static final int BATTERY_DISCHARGE = 0;
    /**
     * Compared against getIsCharge(); the charging icon is shown only when the battery type is not
     * offline, because the offline check wins in showBatteryImg.
     */
    private static final int BATTERY_CHARGING = 1;

    /**
     * Set in onAttach by casting the host, so this fragment must live inside HomeActivity; every
     * view lookup, dialog, service call and preference read goes through it.
     */
    private HomeActivity activity;

    /**
     * The only ButterKnife-bound view; every other view field below is looked up by hand from the
     * header or content layouts that initScrollView inflates into it.
     */
    @BindView(R.id.pullScrollview)
    PullToZoomScrollViewEx mPullScrollView;

    /**
     * Header views, assigned in initHeadView from mPullScrollView's header view.
     */
    LinearLayout mSwitchLayout;
    TextView mSwitchTv;
    ImageView mSwitchImg;
    ImageView mBluetoothImg;
    View mShadowView;
    RelativeLayout mMessageRl;
    View mCircleView;
    ImageView mPicImg;
    TextView mRemainderRangeTv;
    TextView mRemainderRangeUnit;
    TextView mBatteryLevelTv;
    TextView mBatteryLevelUnit;
    ImageView mBatteryImg;
    LinearLayout mBatteryLayout;

    // 消息
    RecyclerView mMessageRv;
    /**
     * Content views, assigned in initContentView; initPlate, initMapView and the switch listeners
     * depend on them being found first.
     */
    SwitchButton mTheftSb;
    TextView mTheftTv;
    RelativeLayout mTheftAlarmLayout;
    SwitchButton mStartSb;
    TextView mStartTv;
    RelativeLayout mStartLayout;
    TextureMapView mMapView;
    FrameLayout mMapLayout;
    RelativeLayout mLocationLayout;
    TextView mAddressTv;
    ImageView mGPSImg;
    ImageView mGSMImg;
    ImageView mRemoteStatusImg;
    RelativeLayout mScooterSettingsLayout;
    RelativeLayout mRouteLayout;
    RelativeLayout mDataLayout;
    TextView mRideRangeTv;
    TextView mRideTimeTv;
    TextView mTimeTv;
    RelativeLayout mTutorialLayout;
    LinearLayout mPlateLayout;
    TextView mPlateNumTv;

    /**
     * Created lazily in initMapView and cleared in dismissData; showScooterLocation draws on it.
     */
    private AMap aMap;
    /**
     * Kept so the previous marker can be removed before each redraw, leaving at most one vehicle
     * marker on the map.
     */
    private Marker mScooterMarker;
    private BitmapDescriptor bitmapDescriptor;
    private GeocodeSearch geocodeSearch;
    /**
     * Number of visible feature panels out of seven, shown as "(n/7)"; initPlate recounts it from
     * preferences and each PlateEvent moves it by one.
     */
    private int mPlateNum = 0;

    /**
     * Vehicle state read by every show* method and by the switch listeners' guards; starts as an
     * empty bean until the presenter delivers a condition.
     */
    private ScooterCondition mConditionBean = new ScooterCondition();
    /**
     * Created in loadData with this fragment as its view; results return through the
     * ScooterConditionView methods and bindPresenter hands it to the base class.
     */
    private ScooterPresenter mScooterConditionPresenterImpl;
    private HomeMessageAdapter mAdapter;

    /**
     * One handler carries the 10-second switch timeouts, the 30-second scan timeout, the 1-second
     * pairing delay and scan-result dispatch; dismissData removes the three named runnables.
     */
    private Handler mHandler = new Handler();
    /**
     * The same list object is given to HomeMessageAdapter, and onItemClickListener reads items
     * from it by position.
     */
    private List<HomeMessage> mMessageList = new ArrayList<>();

    // Service 连接状态验证
    private boolean isBound = false;

    /**
     * 服务连接管理以及数据收发处理类
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * Obtained in onResume; it builds the BLE command frames written by the switch listeners and
     * parses scooter replies into the callback field below.
     */
    private LMprotocol lMprotocol;
    /**
     * Fetched from HomeActivity only in showNewDeviceNo, so until a vehicle switch it stays null
     * and subscribe/unSubscribe do nothing.
     */
    private MqttClientService mMqttClientService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scooter;
    }

    /**
     * Order matters: initScrollView inflates the header and content, initHeadView and
     * initContentView look views up in them, and initPlate, initRecyclerView and initMapView then
     * use those views.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Pairs with the unregister in dismissData; MqttEvent, PlateEvent and DisconnectEvent
        // reach the three onEvent overloads.
        EventBus.getDefault().register(this);
        // Runs before initScrollView, which sizes the header from ScreenUtil.screenWidth.
        ScreenUtil.GetInfo(activity);
        initScrollView();
        initHeadView();
        initContentView();
        initPlate();
        initRecyclerView();
        initMapView();
        // MapView lifecycle is forwarded by hand: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy in the matching fragment callbacks.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Loads equipment type, condition, vehicle list, day statistics, messages and the unread
        // flag; each answer arrives later through its own view callback.
        mScooterConditionPresenterImpl = new ScooterPresenterImpl(this);
        if (App.userResult != null) {
            mScooterConditionPresenterImpl.getEquType(App.userResult.getChoose());
        }
        mScooterConditionPresenterImpl.getScooterCondition();
        mScooterConditionPresenterImpl.getScooterList();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        mScooterConditionPresenterImpl.getHomeMessage();
        mScooterConditionPresenterImpl.haveNewMessage();
        // Auto-connect over BLE on load needs both the per-vehicle preference "connect" plus the
        // chosen device number equal to 1 and equipment type 1 in App.euqiType.
        if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 1 && App.euqiType == 1) {
            initBlePermission();
        }
    }


    @Override
    protected BasePresenter bindPresenter() {
        return mScooterConditionPresenterImpl;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Registered on every resume and unregistered in onPause, so GATT broadcasts are handled
        // only while the fragment is resumed; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to it.
        ContextCompat.registerReceiver(activity, mGattUpdateReceiver, BleCst.getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Points the protocol's reply callback at this fragment so parsed alarm and start states
        // land in mConditionBean and the switches.
        lMprotocol = LMprotocol.getInstance(activity, callback);
        lMprotocol.setmCallback(callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        activity.unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * When the host shows this fragment again, every block is reloaded; a BLE reconnect starts
     * only if the connection state is 0, the value unBindService writes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mScooterConditionPresenterImpl.getEquType(App.userResult.getChoose());
            mScooterConditionPresenterImpl.getScooterCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getScooterList();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
            if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 1 && App.mConnectionState == 0 && App.euqiType == 1) {
                initBlePermission();
            }
        }
    }

    @Override
    protected void dismissData() {
        // Stops a running scan and drops the MQTT topic and BLE service before the map is
        // destroyed and aMap cleared.
        if (mScanning) {
            scanLeDevice(false);
        }
        unSubscribe();
        unBindService();
        mMapView.onDestroy();
        aMap = null;
        EventBus.getDefault().unregister(this);
        // Pending timeouts are removed so they cannot redraw switches or show a dialog after
        // teardown.
        mHandler.removeCallbacks(alarmRunnable);
        mHandler.removeCallbacks(startRunnable);
        mHandler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void initRecyclerView() {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        // Scrolling is turned off on the message list and the layout manager is the custom one
        // that supports this switch.
        layoutManager.setScrollEnabled(false);
        mMessageRv.setLayoutManager(layoutManager);
        // Adds a 10dp white divider between message rows.
        mMessageRv.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.white)));
        mAdapter = new HomeMessageAdapter(mMessageList, activity);
        mAdapter.setOnItemClickListener(this);
        mMessageRv.setAdapter(mAdapter);
    }

    /**
     * Inflates head, zoom and content layouts with no parent and hands each to
     * PullToZoomScrollViewEx, which places them.
     */
    private void initScrollView() {
        View headView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_head, null, false);
        View zoomView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_zoom, null, false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_content, null, false);
        mPullScrollView.setHeaderView(headView);
        mPullScrollView.setZoomView(zoomView);
        mPullScrollView.setScrollContentView(contentView);
        // The header is fixed at full screen width and 354dp tall.
        LinearLayout.LayoutParams mHeadLP = new LinearLayout.LayoutParams(ScreenUtil.screenWidth, ScreenUtil.dp2px(354));
        mPullScrollView.setHeaderLayoutParams(mHeadLP);
        mPullScrollView.setScrollViewListener(new PullToZoomScrollViewEx.ScrollViewListener() {
            @Override
            public void onScrollChanged(float maxOverScrollY) {
                // The shadow view appears once the reported over-scroll exceeds 10 and hides again
                // at 10 or below.
                if (maxOverScrollY > 10) {
                    mShadowView.setVisibility(View.VISIBLE);
                } else {
                    mShadowView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initHeadView() {
        // Header widgets are found through getHeaderView() because they live in the inflated head
        // layout, not in the fragment root.
        mSwitchLayout = mPullScrollView.getHeaderView().findViewById(R.id.layout_switch);
        mSwitchTv = mPullScrollView.getHeaderView().findViewById(R.id.tv_switch);
        mSwitchImg = mPullScrollView.getHeaderView().findViewById(R.id.img_switch);
        mBluetoothImg = mPullScrollView.getHeaderView().findViewById(R.id.img_bluetooth);
        mShadowView = mPullScrollView.getHeaderView().findViewById(R.id.shadow);
        mMessageRl = mPullScrollView.getHeaderView().findViewById(R.id.img_message);
        mCircleView = mPullScrollView.getHeaderView().findViewById(R.id.title_message_red_point);
        mRemainderRangeUnit = mPullScrollView.getHeaderView().findViewById(R.id.unit_remainder_range);
        mRemainderRangeTv = mPullScrollView.getHeaderView().findViewById(R.id.tv_remainder_range);
        mBatteryLevelTv = mPullScrollView.getHeaderView().findViewById(R.id.tv_battery_level);
        mBatteryLevelUnit = mPullScrollView.getHeaderView().findViewById(R.id.unit_battery_level);
        mBatteryImg = mPullScrollView.getHeaderView().findViewById(R.id.mBatteryImg);
        mPicImg = mPullScrollView.getHeaderView().findViewById(R.id.img_pic);
        mBatteryLayout = mPullScrollView.getHeaderView().findViewById(R.id.layout_battery);


        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler in this file first drops rapid repeat taps via BtnClickUtil,
                // then sends users flagged by getIsTiyan to login instead of opening anything.
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                // With an empty vehicle list the tap does nothing.
                if (App.mScooterList.size() > 0) {
                    showSwitchPopup();
                }
            }
        });
        mMessageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, MessageActivity.class);
                startActivityForResult(intent, REQUEST_MESSAGE);
            }
        });
        mBatteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, BatteryActivity.class);
                startActivityForResult(intent, REQUEST_BATTERY);
            }
        });
    }

    private void initContentView() {
        // Content widgets are found through getRootView() of the scroll view, where the content
        // layout was attached.
        mMessageRv = mPullScrollView.getRootView().findViewById(R.id.rv_message);
        mTheftSb = mPullScrollView.getRootView().findViewById(R.id.sb_theft);
        mTheftTv = mPullScrollView.getRootView().findViewById(R.id.tv_theft);
        mTheftAlarmLayout = mPullScrollView.getRootView().findViewById(R.id.rl_theft);
        mStartSb = mPullScrollView.getRootView().findViewById(R.id.sb_start);
        mStartTv = mPullScrollView.getRootView().findViewById(R.id.tv_start);
        mStartLayout = mPullScrollView.getRootView().findViewById(R.id.rl_start);
        mMapView = mPullScrollView.getRootView().findViewById(R.id.map);
        mMapLayout = mPullScrollView.getRootView().findViewById(R.id.fl_location);
        mLocationLayout = mPullScrollView.getRootView().findViewById(R.id.rl_location);
        mAddressTv = mPullScrollView.getRootView().findViewById(R.id.tv_address);
        mGPSImg = mPullScrollView.getRootView().findViewById(R.id.img_gps);
        mGSMImg = mPullScrollView.getRootView().findViewById(R.id.img_gsm);
        mRemoteStatusImg = mPullScrollView.getRootView().findViewById(R.id.img_remote_status);
        mScooterSettingsLayout = mPullScrollView.getRootView().findViewById(R.id.rl_scooter_settings);
        mRouteLayout = mPullScrollView.getRootView().findViewById(R.id.rl_track);
        mDataLayout = mPullScrollView.getRootView().findViewById(R.id.rl_data);
        mRideRangeTv = mPullScrollView.getRootView().findViewById(R.id.tv_ride_range);
        mRideTimeTv = mPullScrollView.getRootView().findViewById(R.id.tv_ride_time);
        mTimeTv = mPullScrollView.getRootView().findViewById(R.id.tv_time);
        mTutorialLayout = mPullScrollView.getRootView().findViewById(R.id.rl_tutorial);
        mPlateLayout = mPullScrollView.getRootView().findViewById(R.id.layout_plate);
        mPlateNumTv = mPullScrollView.getRootView().findViewById(R.id.tv_plate_num);

        // The date label is set once when the view is built.
        mTimeTv.setText(DateUtil.getCurrentDate());

        mScooterSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Bundle bundle = new Bundle();
                // Passes the current device-lock state to the settings screen under the key
                // "isStart".
                bundle.putInt("isStart", mConditionBean.getIsDeviceLock());
                Intent intent = new Intent(activity, ScooterSettingsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SETTING);
            }
        });

        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Bundle bundle = new Bundle();
                // The whole condition bean is passed serialized so the location screen starts from
                // the same coordinates.
                bundle.putSerializable("location", mConditionBean);
                Intent intent = new Intent(activity, LocationActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        });
        mRouteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, RouteRecordActivity.class);
                startActivityForResult(intent, REQUEST_ROUTE);
            }
        });
        mDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, RidingDataActivity.class);
                startActivityForResult(intent, REQUEST_DATA);
            }
        });

        mTutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, TutorialActivity.class);
                startActivityForResult(intent, REQUEST_TUTORIAL);
            }
        });

        mPlateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()) {
                    return;
                }
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, PlateActivity.class);
                startActivityForResult(intent, REQUEST_PLATE);

            }
        });

        // Called after the switch has already flipped; a rejected request flips it back with
        // toggleImmediatelyNoEvent, which does not re-enter this listener.
        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                // A remote status of 0 blocks both switches unless equipment type is 2; the same
                // value selects the locked icon in showRemoteStatue.
                if (mConditionBean.getRemoteStatus() == 0 && App.euqiType != 2) {
                    mStartSb.toggleImmediatelyNoEvent();
                    ToastView.ShowText(activity, "请先关闭远程控制锁");
                    return;
                }
                // Start and theft alarm are kept mutually exclusive: turning start on is refused
                // while isAlarm is 1, and the theft switch refuses arming while isDeviceLock is 1.
                if (isCheck) {
                    if (mConditionBean.getIsAlarm() == 1) {
                        mStartSb.toggleImmediatelyNoEvent();
                        ToastView.ShowText(activity, "请先关闭防盗报警");
                    } else {
                        // Routing: type 1 with preference 0 goes to the presenter, type 1 with
                        // preference 1 writes a BLE frame only when App.mConnectionState is 2 and
                        // otherwise shows the reconnect dialog, and every other type goes to the
                        // presenter.
                        if (App.euqiType == 1) {
                            if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 0) {
                                mScooterConditionPresenterImpl.setScooterLock(1);
                                mStartTv.setText(activity.getResources().getString(R.string.locking));
                                // Disabling the switch and setting an in-progress label holds it
                                // until showStartStatus runs, either from a new state
                                // (showCondition, MQTT isDeviceLock, BLE setStart) or from
                                // startRunnable after 10 s; e.g. on at t=0 with no reply leaves
                                // isDeviceLock 0, so at t=10 s the switch goes back off.
                                mStartSb.setEnabled(false);
                                mHandler.postDelayed(startRunnable, 10000);
                            } else {
                                if (App.mConnectionState == 2) {
                                    mStartTv.setText(activity.getResources().getString(R.string.locking));
                                    mStartSb.setEnabled(false);
                                    mBluetoothLeService.writeRXCharacteristic(lMprotocol.setStart(1));
                                    mHandler.postDelayed(startRunnable, 10000);
                                } else {
                                    showDisconnectDialog();
                                }
                            }
                        } else {
                            mScooterConditionPresenterImpl.setScooterLock(1);
                            mStartTv.setText(activity.getResources().getString(R.string.locking));
                            mStartSb.setEnabled(false);
                            mHandler.postDelayed(startRunnable, 10000);
                        }
                    }
                } else {
                    // The off path mirrors the on path but has no alarm check, so start can always
                    // be turned off when remote control allows it.
                    if (App.euqiType == 1) {
                        if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 0) {
                            mScooterConditionPresenterImpl.setScooterLock(0);
                            mStartTv.setText(activity.getResources().getString(R.string.closing));
                            mStartSb.setEnabled(false);
                            mHandler.postDelayed(startRunnable, 10000);
                        } else {
                            if (App.mConnectionState == 2) {
                                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setStart(0));
                                mStartTv.setText(activity.getResources().getString(R.string.closing));
                                mStartSb.setEnabled(false);
                                mHandler.postDelayed(startRunnable, 10000);
                            } else {
                                showDisconnectDialog();
                            }
                        }
                    } else {
                        mScooterConditionPresenterImpl.setScooterLock(0);
                        mStartTv.setText(activity.getResources().getString(R.string.closing));
                        mStartSb.setEnabled(false);
                        mHandler.postDelayed(startRunnable, 10000);
                    }
                }
            }
        });

        // Same routing, guards and 10-second timeout as the start switch, but with setAlarm
        // commands, alarmRunnable and locking/unlocking labels.
        mTheftSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                    return;
                }
                if (mConditionBean.getRemoteStatus() == 0 && App.euqiType != 2) {
                    mTheftSb.toggleImmediatelyNoEvent();
                    ToastView.ShowText(activity, "请先关闭远程控制锁");
                    return;
                }
                if (isCheck) {
                    // Arming is refused while device lock is on; disarming below has no such
                    // check.
                    if (mConditionBean.getIsDeviceLock() == 1) {
                        mTheftSb.toggleImmediatelyNoEvent();
                        ToastView.ShowText(activity, "请先关闭一键启动");
                    } else {
                        // Equipment type 1 with preference 0 goes through the presenter; with
                        // preference 1 it needs connection state 2 for a BLE write.
                        if (App.euqiType == 1) {
                            if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 0) {
                                mScooterConditionPresenterImpl.setAlarmLock(1);
                                mTheftTv.setText(activity.getResources().getString(R.string.locking));
                                mTheftSb.setEnabled(false);
                                mHandler.postDelayed(alarmRunnable, 10000);
                            } else {
                                if (App.mConnectionState == 2) {
                                    mBluetoothLeService.writeRXCharacteristic(lMprotocol.setAlarm(1));
                                    mTheftTv.setText(activity.getResources().getString(R.string.locking));
                                    mTheftSb.setEnabled(false);
                                    mHandler.postDelayed(alarmRunnable, 10000);
                                } else {
                                    showDisconnectDialog();
                                }
                            }
                        } else {
                            mScooterConditionPresenterImpl.setAlarmLock(1);
                            mTheftTv.setText(activity.getResources().getString(R.string.locking));
                            mTheftSb.setEnabled(false);
                            mHandler.postDelayed(alarmRunnable, 10000);
                        }
                    }
                } else {
                    // The disarm path follows the same three-way routing as arming.
                    if (App.euqiType == 1) {
                        if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 0) {
                            mScooterConditionPresenterImpl.setAlarmLock(0);
                            mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                            mTheftSb.setEnabled(false);
                            mHandler.postDelayed(alarmRunnable, 10000);
                        } else {
                            if (App.mConnectionState == 2) {
                                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setAlarm(0));
                                mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                                mTheftSb.setEnabled(false);
                                mHandler.postDelayed(alarmRunnable, 10000);
                            } else {
                                showDisconnectDialog();
                            }
                        }
                    } else {
                        mScooterConditionPresenterImpl.setAlarmLock(0);
                        mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                        mTheftSb.setEnabled(false);
                        mHandler.postDelayed(alarmRunnable, 10000);
                    }
                }
            }
        });
    }

    /**
     * Reads seven booleans that default to true and shows or hides one panel each, counting the
     * visible ones; e.g. all defaults give "(7/7)", while MAP and TRACK set false give "(5/7)".
     */
    private void initPlate() {
        mPlateNum = 0;
        if (PrefUtil.getBoolean(activity, "ALARM", true)) {
            mTheftAlarmLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
        } else {
            mTheftAlarmLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "START", true)) {
            mStartLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
        } else {
            mStartLayout.setVisibility(View.GONE);
        }
        // 地图隐藏时，车辆设置版块需要增加上边距
        if (PrefUtil.getBoolean(activity, "MAP", true)) {
            mMapLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
            // 设置远程设置的 Margin
            LinearLayout.LayoutParams remoteParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
            // Both cases keep 10dp side margins; only the top margin changes with map visibility.
            remoteParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            mScooterSettingsLayout.setLayoutParams(remoteParams);
        } else {
            mMapLayout.setVisibility(View.GONE);
            // 设置远程设置的 Margin
            LinearLayout.LayoutParams remoteParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
            remoteParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 0);
            mScooterSettingsLayout.setLayoutParams(remoteParams);
        }
        if (PrefUtil.getBoolean(activity, "TRACK", true)) {
            mRouteLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
        } else {
            mRouteLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "DATA", true)) {
            mDataLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
        } else {
            mDataLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "SETTINGS", true)) {
            mScooterSettingsLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
        } else {
            mScooterSettingsLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, "TUTORIAL", true)) {
            mTutorialLayout.setVisibility(View.VISIBLE);
            mPlateNum += 1;
        } else {
            mTutorialLayout.setVisibility(View.GONE);
        }
        // The denominator is fixed at 7, one for each preference read above.
        mPlateNumTv.setText("(" + mPlateNum + "/7)");
    }

    private void initMapView() {
        // Map object and UI settings are set up once; the zoom and scale controls are turned off
        // and the logo margin is given as is.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);
        }

        // The GeocodeSearch constructor can throw AMapException, which is only printed here.
        try {
            geocodeSearch = new GeocodeSearch(activity);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Reverse-geocode answers arrive in onRegeocodeSearched; the marker icon is decoded once
        // and reused for every marker.
        geocodeSearch.setOnGeocodeSearchListener(this);
        // 定义Marker图标
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang));
    }

    /**
     * A tap opens a confirm dialog; OK deletes that notice by id through the presenter, reading
     * the item at pos from mMessageList when OK is pressed.
     */
    @Override
    public void onItemClickListener(int pos) {
        RelieveSOSDialog SOSDialog = new RelieveSOSDialog(activity, new RelieveSOSDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                mScooterConditionPresenterImpl.toDeleteMessage(mMessageList.get(pos).getNoticeId());
            }
        });
        SOSDialog.setCanceledOnTouchOutside(true);
        SOSDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_ENABLE_BT also serves the location settings screen opened from
        // showOpenGpsDialog. Returning from either screen with Bluetooth enabled starts a scan if
        // one is not already running.
        if (requestCode == REQUEST_ENABLE_BT) {
            // The default adapter is null on devices without Bluetooth, and a disabled adapter
            // returns to the same toast.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                ToastView.ShowText(activity, getResources().getString(R.string.ble_not_open));
                return;
            }
            // 开启蓝牙以后自动进行扫描
            initBlePermission();
        } else {
            // 请求更新数据
            mScooterConditionPresenterImpl.getEquType(App.userResult.getChoose());
            // Any other request code, whatever the result code, reloads every block of the page as
            // a return from a sub-screen.
            mScooterConditionPresenterImpl.getScooterCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getScooterList();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
            // After a sub-screen, BLE reconnects when the vehicle prefers Bluetooth, type is 1 and
            // state is 0; a loading dialog covers the attempt.
            if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 1 && App.mConnectionState == 0 && App.euqiType == 1) {
                initBlePermission();
                DialogUtil.showLoadingDialog(activity, "正在连接…");
            }
        }
    }

    /**
     * Topic name is built from the current choice, so it must run before the choice changes;
     * showNewDeviceNo keeps that order.
     */
    private void unSubscribe() {
        if (mMqttClientService != null) {
            mMqttClientService.unsubscribe("columbia/limadw/downlink/" + App.userResult.getChoose());
        }
    }

    private void subscribe() {
        if (mMqttClientService != null) {
            // QoS 2 asks the MQTT broker for exactly-once delivery of downlink messages for the
            // chosen device.
            mMqttClientService.subscribe("columbia/limadw/downlink/" + App.userResult.getChoose(), 2);
        }
    }

    /**
     * Only a non-null result with code 1000 updates the address; any other code leaves the
     * previous text.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (result != null) {
            if (rCode == 1000) {
                mAddressTv.setText(result.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(activity);
    }

    @Override
    public void showCondition(ScooterCondition condition) {
        // The whole bean is replaced, so fields patched earlier by MQTT or BLE are overwritten by
        // the server's values.
        mConditionBean = condition;
        showScooterCondition();
    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics bean) {
        // Mileage is divided by 1000 and shown with two decimals, e.g. 12345 gives "12.35".
        mRideRangeTv.setText(String.format("%.2f", bean.getRidingMileage() / 1000.0));
        // 如果秒数大于30，这里的除法结果应该加1
        if (bean.getRidingTime() / 1000 % 60 > 30) {
            mRideTimeTv.setText(String.valueOf(bean.getRidingTime() / (60 * 1000) + 1));
        } else {
            mRideTimeTv.setText(String.valueOf(bean.getRidingTime() / (60 * 1000)));
        }
    }

    @Override
    public void showScooterList(List<Scooter> list) {
        // App.mScooterList is shared state; it is cleared and refilled here so the switch popup
        // and showScooterChoose read the new list.
        App.mScooterList.clear();
        App.mScooterList.addAll(list);
        if (App.mScooterList.size() > 0) {
            mSwitchImg.setVisibility(View.VISIBLE);
        } else {
            mSwitchImg.setVisibility(View.GONE);
        }
        showScooterChoose();
    }

    @Override
    public void clearScooterList() {
        // Empties the shared list and hides the selector, leaving a blank vehicle name.
        App.mScooterList.clear();
        mSwitchImg.setVisibility(View.GONE);
        mSwitchTv.setText("");
    }

    @Override
    public void showMessageList(List<HomeMessage> list) {
        mAdapter.setList(list);
    }

    @Override
    public void clearHomeMessageList() {
        mAdapter.clearList();
    }

    /**
     * Order is required: the old topic is dropped while App.userResult still holds the old device,
     * the new device is set, data reloaded, then the new topic subscribed.
     */
    @Override
    public void showNewDeviceNo(String newDevice) {
        // 切换车辆后更新 MqttClientService 并重新订阅
        mMqttClientService = activity.getMqttClientService();
        unSubscribe();
        App.userResult.setChoose(newDevice);
        showScooterChoose();
        mScooterConditionPresenterImpl.getEquType(newDevice);
        mScooterConditionPresenterImpl.getScooterCondition();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        mScooterConditionPresenterImpl.getHomeMessage();
        subscribe();
        // If the new vehicle prefers Bluetooth, the old BLE binding is released before a fresh
        // scan starts.
        if (PrefUtil.getInt(activity, "connect" + App.userResult.getChoose(), 0) == 1) {
            unBindService();
            initBlePermission();
        }
    }

    @Override
    public void haveNewMessage(boolean result) {
        if (result) {
            mCircleView.setVisibility(View.VISIBLE);
        } else {
            mCircleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMessageList() {
        // 当收到更新消息列表时，关闭 MediaService 服务
        activity.stopService(new Intent(activity, MediaService.class));
        // Stops the alarm sound service that parseResponse starts for SOS modes 4 and 5, then
        // reloads messages.
        mScooterConditionPresenterImpl.getHomeMessage();
    }

    /**
     * A null bean leaves App.euqiType and the icons unchanged; type 1 shows the Bluetooth and
     * remote-status icons, any other type hides both.
     */
    @Override
    public void getEquTypeSuccess(ScooterInfo bean) {
        if (bean != null) {
            App.euqiType = bean.getEquType();
            if (App.euqiType == 1) {
                mBluetoothImg.setVisibility(View.VISIBLE);
                mRemoteStatusImg.setVisibility(View.VISIBLE);
            } else {
                mBluetoothImg.setVisibility(View.GONE);
                mRemoteStatusImg.setVisibility(View.GONE);
            }
        }
    }

    // 显示车辆状态
    private void showScooterCondition() {
        // 显示车辆图片
        if (mConditionBean.getImg() == null || mConditionBean.getImg().isEmpty()) {
            // A null or empty image URL falls back to the bundled logo; after the picture, each
            // call below redraws one part from mConditionBean.
            mPicImg.setImageResource(R.drawable.logo_lorvedor);
        } else {
            UILApplication.LoadScooterImage(mConditionBean.getImg(), mPicImg);
        }
        // 显示电池电量
        showBatteryLevel();
        // 显示剩余里程
        showRemainderRange();
        // 显示电池图标
        showBatteryImg();
        // 显示总体防盗状态
        showAlarmStatus();
        // 显示电器锁状态
        showStartStatus();
        // 显示远程控制状态
        showRemoteStatue();
        // 显示gsm和gps信号
        showScooterSignal();
        // 显示车辆当前位置
        showScooterLocation();
    }

    /**
     * Unknown battery types fall to default and leave the previous text in place.
     */
    private void showBatteryLevel() {
        switch (mConditionBean.getBatteryType()) {
            case BATTERY_OFFLINE:
                mBatteryLevelTv.setText(activity.getResources().getString(R.string.app_null));
                break;
            case BATTERY_LITHIUM:
                mBatteryLevelTv.setText(String.valueOf(mConditionBean.getRemainingBattery()));
                mBatteryLevelUnit.setVisibility(View.VISIBLE);
                break;
            case BATTERY_LEAD_ACID:
                mBatteryLevelTv.setText(String.valueOf(mConditionBean.getRemainingBattery()));
                mBatteryLevelUnit.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only lithium shows remaining range; lead-acid and offline both show the placeholder.
     */
    private void showRemainderRange() {
        switch (mConditionBean.getBatteryType()) {
            case BATTERY_OFFLINE:
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                break;
            case BATTERY_LITHIUM:
                mRemainderRangeTv.setText(String.valueOf(mConditionBean.getRemainingMileage()));
                mRemainderRangeUnit.setVisibility(View.VISIBLE);
                break;
            case BATTERY_LEAD_ACID:
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                break;
            default:
                break;
        }
    }

    /**
     * Offline wins over charging: type 0 with isCharge 1 still shows the offline icon.
     */
    private void showBatteryImg() {
        // 根据电池类型
        if (mConditionBean.getBatteryType() == BATTERY_OFFLINE) {
            mBatteryImg.setImageResource(R.drawable.icon_dianchibachu);
            mBatteryImg.setVisibility(View.VISIBLE);
        } else if (mConditionBean.getIsCharge() == BATTERY_CHARGING) {
            mBatteryImg.setImageResource(R.drawable.icon_chongdian_hong);
            mBatteryImg.setVisibility(View.VISIBLE);
        } else {
            mBatteryImg.setVisibility(View.GONE);
        }
    }

    /**
     * setCheckedNoEvent redraws without firing the listener, so no command is resent; either state
     * re-enables the switch and cancels its pending timeout.
     */
    private void showAlarmStatus() {
        if (mConditionBean.getIsAlarm() == 1) {
            mTheftSb.setCheckedNoEvent(true);
            mTheftTv.setText(activity.getResources().getString(R.string.locked));
            mTheftSb.setEnabled(true);
            mHandler.removeCallbacks(alarmRunnable);
        } else {
            mTheftSb.setCheckedNoEvent(false);
            mTheftTv.setText(activity.getResources().getString(R.string.unlocked));
            mTheftSb.setEnabled(true);
            mHandler.removeCallbacks(alarmRunnable);
        }
    }

    /**
     * Same redraw rules as showAlarmStatus, driven by isDeviceLock and startRunnable.
     */
    private void showStartStatus() {
        if (mConditionBean.getIsDeviceLock() == 1) {
            mStartSb.setCheckedNoEvent(true);
            mStartTv.setText(activity.getResources().getString(R.string.started));
            mStartSb.setEnabled(true);
            mHandler.removeCallbacks(startRunnable);
        } else {
            mStartSb.setCheckedNoEvent(false);
            mStartTv.setText(activity.getResources().getString(R.string.misfired));
            mStartSb.setEnabled(true);
            mHandler.removeCallbacks(startRunnable);
        }
    }


    /**
     * Finds the vehicle whose device number equals the current choice, stores it in
     * App.scooterResult and shows its nickname, or the car model if no nickname; with no match the
     * label is left as it was.
     */
    private void showScooterChoose() {
        for (int i = 0; i < App.mScooterList.size(); i++) {
            Scooter scooter = App.mScooterList.get(i);
            if (scooter.getDeviceNo().equals(App.userResult.getChoose())) {
                App.scooterResult = scooter;
                // 显示车辆名称
                if (scooter.getNickName() == null || scooter.getNickName().isEmpty()) {
                    mSwitchTv.setText(scooter.getCarModel());
                } else {
                    mSwitchTv.setText(scooter.getNickName());
                }
            }
        }
    }

    /**
     * The popup drops below the selector at an x offset of 20; "add" opens binding, a row asks the
     * presenter to change the chosen device.
     */
    private void showSwitchPopup() {
        new SwitchPopup(activity, App.mScooterList, new SwitchPopup.OnDialogClickListener() {
            @Override
            public void OnAddClick() {
                toBound();
            }

            @Override
            public void OnItemClick(int pos) {
                mScooterConditionPresenterImpl.changeScooterChoose(App.mScooterList.get(pos).getDeviceNo());
            }
        }).showAsDropDown(mSwitchLayout, 20, 0);
    }

    /**
     * Opens the binding screen with "logined" set to true; its result triggers the general refresh
     * in onActivityResult.
     */
    private void toBound() {
        Intent intent = new Intent(activity, BoundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("logined", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_BOUND);
    }

    /**
     * The old marker is removed first, so coordinates "0","0" or unparsable text leave the map
     * without a marker and without a geocode request.
     */
    private void showScooterLocation() {
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }
        try {
            double newLati = Double.parseDouble(mConditionBean.getLatitude());
            double newLong = Double.parseDouble(mConditionBean.getLongitude());
            if (newLati == 0 && newLong == 0) {
                return;
            }
            LatLng latLng = new LatLng(newLati, newLong);
            // Marker, centre and zoom 12 are applied, then a reverse geocode with a radius of 100
            // fills mAddressTv asynchronously.
            mScooterMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));

            // 设置逆地址编码
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(mConditionBean.getLatitude()),
                    Double.parseDouble(mConditionBean.getLongitude())), 100.0F, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * GPS has two icons, 0 or anything else; GSM maps 0 to 4 onto five icons and leaves the
     * previous icon for values outside that range.
     */
    private void showScooterSignal() {
        if (mConditionBean.getGpsSignal() == 0) {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }

        if (mConditionBean.getGsmSignal() == 0) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else if (mConditionBean.getGsmSignal() == 1) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_1));
        } else if (mConditionBean.getGsmSignal() == 2) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_2));
        } else if (mConditionBean.getGsmSignal() == 3) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_3));
        } else if (mConditionBean.getGsmSignal() == 4) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }
    }

    /**
     * Remote status 0 shows the locked icon; this is the same value that makes the switch
     * listeners refuse toggles.
     */
    private void showRemoteStatue() {
        if (mConditionBean.getRemoteStatus() == 0) {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_suo_bai));
        } else {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_weisuo));
        }
    }

    /**
     * Casting here throws ClassCastException if the host is not HomeActivity.
     */
    @Override
    public void onAttach(Activity Activity) {
        super.onAttach(Activity);
        this.activity = (HomeActivity) Activity;
    }

    /**
     * 接收MQTT返回的消息EventBus
     *
     * @param event 返回数据
     */
    @Subscribe
    public void onEvent(MqttEvent event) {
        // A non-null event's data string is logged and handed to parseResponse.
        if (event != null) {
            Log.e(TAG, event.data);
            parseResponse(event.data);
        }
    }

    /**
     * Expects a top-level object with a "message" object; each key present with a non-null value
     * updates one field and redraws its part, e.g. {"message":{"isAlarm":1}} turns the theft
     * switch on, shows "locked" and cancels alarmRunnable.
     */
    private void parseResponse(String respond) {
        Log.e(TAG, respond);
        // A missing "message" or a non-integer value throws JSONException, which is printed; keys
        // handled before the failing one stay applied.
        try {
            JSONObject jsonObject = new JSONObject(respond).getJSONObject("message");
            if (jsonObject.has("batteryType") && !jsonObject.isNull("batteryType")) {
                // A battery type or charging change also reloads messages and the full condition,
                // which later replaces mConditionBean through showCondition.
                mConditionBean.setBatteryType(jsonObject.getInt("batteryType"));
                mScooterConditionPresenterImpl.getHomeMessage();
                mScooterConditionPresenterImpl.getScooterCondition();
                showBatteryImg();
            }
            if (jsonObject.has("remainingBattery") && !jsonObject.isNull("remainingBattery")) {
                mConditionBean.setRemainingBattery(jsonObject.getInt("remainingBattery"));
                showBatteryLevel();
            }
            if (jsonObject.has("remainingMileage") && !jsonObject.isNull("remainingMileage")) {
                mConditionBean.setRemainingMileage(jsonObject.getInt("remainingMileage"));
                showRemainderRange();
            }
            if (jsonObject.has("isAlarm") && !jsonObject.isNull("isAlarm")) {
                mConditionBean.setIsAlarm(jsonObject.getInt("isAlarm"));
                showAlarmStatus();
            }
            if (jsonObject.has("isCharge") && !jsonObject.isNull("isCharge")) {
                mConditionBean.setIsCharge(jsonObject.getInt("isCharge"));
                mScooterConditionPresenterImpl.getHomeMessage();
                mScooterConditionPresenterImpl.getScooterCondition();
                showBatteryImg();
            }
            if (jsonObject.has("isDeviceLock") && !jsonObject.isNull("isDeviceLock")) {
                mConditionBean.setIsDeviceLock(jsonObject.getInt("isDeviceLock"));
                showStartStatus();
            }
            if (jsonObject.has("remoteStatus") && !jsonObject.isNull("remoteStatus")) {
                mConditionBean.setRemoteStatus(jsonObject.getInt("remoteStatus"));
                showRemoteStatue();
            }
            if (jsonObject.has("gpsSignal") && !jsonObject.isNull("gpsSignal")) {
                mConditionBean.setGpsSignal(jsonObject.getInt("gpsSignal"));
                showScooterSignal();
            }
            if (jsonObject.has("gsmSignal") && !jsonObject.isNull("gsmSignal")) {
                mConditionBean.setGsmSignal(jsonObject.getInt("gsmSignal"));
                showScooterSignal();
            }
            // Either coordinate key triggers a redraw; isNull is true for a missing key too, so an
            // absent coordinate keeps its old value.
            if (jsonObject.has("latitude") || jsonObject.has("longitude")) {
                if (!jsonObject.isNull("latitude")) {
                    mConditionBean.setLatitude(jsonObject.getString("latitude"));
                }
                if (!jsonObject.isNull("longitude")) {
                    mConditionBean.setLongitude(jsonObject.getString("longitude"));
                }
                showScooterLocation();
            }
            // Any SOS mode reloads messages; 3 vibrates for 10000 ms, 4 starts the sound service,
            // 5 does both, and other values only reload.
            if (jsonObject.has("sosAlarmMode") && !jsonObject.isNull("sosAlarmMode")) {
                mScooterConditionPresenterImpl.getHomeMessage();
                int sosAlarmMode = jsonObject.getInt("sosAlarmMode");
                if (sosAlarmMode == 3) {
                    Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(10000);
                } else if (sosAlarmMode == 4) {
                    activity.startService(new Intent(activity, MediaService.class));
                } else if (sosAlarmMode == 5) {
                    activity.startService(new Intent(activity, MediaService.class));
                    Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(10000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收版块调整的消息EventBus
     *
     * @param event 返回数据
     */
    @Subscribe
    public void onEvent(PlateEvent event) {
        // The count moves before and apart from the panel switch, so an event type with no case
        // still changes "(n/7)".
        if (event != null) {
            if (event.data) {
                mPlateNum += 1;
            } else {
                mPlateNum -= 1;
            }
            mPlateNumTv.setText("(" + mPlateNum + "/7)");

            // Types map to panels: 0 theft alarm, 1 start, 3 map, 4 settings, 5 route, 6 riding
            // data, 7 tutorial.
            switch (event.eventType) {
                // 防盗报警显示
                case 0:
                    if (event.data) {
                        mTheftAlarmLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTheftAlarmLayout.setVisibility(View.GONE);
                    }
                    break;
                // 电器锁状态显示
                case 1:
                    if (event.data) {
                        mStartLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStartLayout.setVisibility(View.GONE);
                    }
                    break;
                // 地图显示
                case 3:
                    // Map visibility also changes the settings panel's top margin, matching
                    // initPlate.
                    if (event.data) {
                        mMapLayout.setVisibility(View.VISIBLE);
                        // 设置远程设置的 Margin
                        LinearLayout.LayoutParams remoteParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
                        remoteParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
                        mScooterSettingsLayout.setLayoutParams(remoteParams);
                    } else {
                        mMapLayout.setVisibility(View.GONE);
                        // 设置远程设置的 Margin
                        LinearLayout.LayoutParams remoteParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
                        remoteParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 0);
                        mScooterSettingsLayout.setLayoutParams(remoteParams);
                    }
                    break;
                // 路线记录
                case 5:
                    if (event.data) {
                        mRouteLayout.setVisibility(View.VISIBLE);
                    } else {
                        mRouteLayout.setVisibility(View.GONE);
                    }
                    break;
                // 骑行数据
                case 6:
                    if (event.data) {
                        mDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDataLayout.setVisibility(View.GONE);
                    }
                    break;
                // 远程设置
                case 4:
                    if (event.data) {
                        mScooterSettingsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mScooterSettingsLayout.setVisibility(View.GONE);
                    }
                    break;
                // 新手攻略
                case 7:
                    if (event.data) {
                        mTutorialLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTutorialLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted 10 s after a theft toggle; redrawing from the bean re-enables the switch and reverts
     * it if no new state arrived.
     */
    Runnable alarmRunnable = new Runnable() {
        @Override
        public void run() {
            showAlarmStatus();
        }
    };

    /**
     * Timeout for the start switch, posted 10 s after a toggle.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            showStartStatus();
        }
    };

    // 未连接时尝试重新连接蓝牙
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Reconnects to the bean's Bluetooth MAC only while state is 0 and a service is bound.
            if (App.mConnectionState == 0 && mBluetoothLeService != null) {
                mBluetoothLeService.connect(mConditionBean.getBluetoothMac());
            }
        }
    };

    /**
     * 对应的Service连接，完成与BluetoothLeService的绑定
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // If initialize() fails the host activity is finished; otherwise the service connects to
        // the bean's MAC and the outcome comes back as GATT broadcasts to mGattUpdateReceiver.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            if (!mBluetoothLeService.initialize()) {
                activity.finish();
            }
            Log.e(TAG, mConditionBean.getBluetoothMac());
            mBluetoothLeService.connect(mConditionBean.getBluetoothMac());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The service is disconnected and the reference dropped, so later writes see null.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    private void bindService() {
        Intent gattServiceIntent = new Intent(activity, BluetoothLeService.class);
        // isBound keeps bindService's return so unBindService unbinds only after a successful
        // bind; BIND_AUTO_CREATE starts the service if needed.
        isBound = activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 接收解绑的Event事件
     *
     * @param event Event事件
     */
    @Subscribe
    public void onEvent(DisconnectEvent event) {
        // A non-null DisconnectEvent tears the BLE link down through unBindService.
        if (event != null) {
            unBindService();
        }
    }

    /**
     * Resets connection state to 0 and the icon first, then stops and unbinds; both release steps
     * are guarded, so a second call does nothing more.
     */
    private void unBindService() {
        App.mConnectionState = 0;
        mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.stopSelf();
            mBluetoothLeService = null;
        }
        if (isBound) {
            activity.unbindService(mServiceConnection);
            isBound = false;
        }
    }

    /**
     * Parsed BLE replies update the bean and redraw the matching switch, which also re-enables it
     * and cancels its timeout.
     */
    LMprotocol.ScooterCallback callback = new LMprotocol.ScooterCallback() {
        @Override
        public void setAlarm(int state) {
            mConditionBean.setIsAlarm(state);
            showAlarmStatus();
        }

        @Override
        public void setStart(int value) {
            mConditionBean.setIsDeviceLock(value);
            showStartStatus();
        }
    };

    /**
     * Connected runs initialize; disconnected closes the GATT, resets the icon, offers a reconnect
     * and stops a scan; services discovered enables TX notifications and sends the pairing request
     * 1 s later; data bytes come in the "BYTE_DATA" extra.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                // 初始化 BluetoothLeService
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
                showDisconnectDialog();
                // 取消扫描
                if (mScanning) {
                    scanLeDevice(false);
                }
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG, "*********************发现服务");
                // 发现蓝牙服务后初始化 BluetoothLeService
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // 开启TX通知，1秒后请求配对
                mBluetoothLeService.enableTXNotification();
                // The one-second delay separates enabling TX notifications from the pairing write.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPair();
                    }
                }, 1000);
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(data));
                parseRecDate(data);
            }
        }
    };


    /**
     * Dispatches by length: 16 bytes are passed through the protocol's AES pair and written back,
     * 2 bytes are a pairing reply, and any other length goes to parseScooterRespond, which reports
     * through callback.
     */
    public void parseRecDate(byte[] data) {
        if (data == null) return;
        if (data.length == 16) {
            Log.i(TAG, "data available length 16");
            data = lMprotocol.getAesPair().getCipherContent(data);
            if (mBluetoothLeService != null) {
                mBluetoothLeService.writeRXCharacteristic(data);
            }
        } else {
            // Any two-byte reply ends scanning and its timeout; only an exact match with {0x01,
            // 0x03} counts as paired, anything else shows failure and the disconnected icon.
            if (data.length == 2) {
                byte[] tmpCmd = new byte[]{0x01, 0x03};
                if (mScanning) {
                    scanLeDevice(false);
                }
                mHandler.removeCallbacks(scanRunnable);
                if (Arrays.equals(tmpCmd, data)) {
                    ToastView.ShowText(activity, "配对成功");
                    mBluetoothImg.setImageResource(R.drawable.icon_lanya_2);
                } else {
                    ToastView.ShowText(activity, "配对失败");
                    mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
                }
            } else {
                lMprotocol.parseScooterRespond(data);
            }
        }
    }

    /**
     * True between scanLeDevice(true) and a stop or timeout; it keeps a second scan from starting
     * and marks when a stop is needed.
     */
    private boolean mScanning; // 是否正在扫描
    /**
     * Assigned in initBluetoothAdapter; scanLeDevice and scanRunnable use it, so they need that
     * method to have run first.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Fires 30 s after a scan starts unless pairing or a stop removes it; it ends the scan, hides
     * the loading dialog and offers a reconnect.
     */
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            DialogUtil.dismissLoadingDialog();
            showDisconnectDialog();
        }
    };

    /**
     * Location permissions are what this code checks before a BLE scan; no Bluetooth-specific
     * runtime permission is requested here.
     */
    private boolean hasBlePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * With permissions granted it goes straight to adapter setup; otherwise EasyPermissions asks,
     * and the annotation calls this method again after a grant.
     */
    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initBlePermission() {
        if (hasBlePermission()) {
            initBluetoothAdapter();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble), REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what drives onPermissionsGranted/Denied and the
        // @AfterPermissionGranted rerun.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only a permanent denial opens the app settings dialog; a plain denial does nothing further.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    /**
     * Flow: BLE feature check, adapter lookup, and an enable request if Bluetooth is off, which
     * comes back to onActivityResult and calls initBlePermission again; with Bluetooth on a scan
     * starts unless one is running.
     */
    private void initBluetoothAdapter() {
        // 设备如果不支持蓝牙功能就直接退出
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(activity, getResources().getString(R.string.ble_not_supported));
            activity.finish();
        }
        // 初始化一个用来适配蓝牙的对象
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return;
        }
        // 开启蓝牙以后自动进行扫描
        if (!mScanning) {
            scanLeDevice(true);
        }
    }

    /**
     * Start posts the 30-second timeout, sets the flag, shows a loading dialog and begins
     * scanning; stop reverses each step and removes the timeout.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // 30秒后如果仍没有找到此设备，则停止扫描
            mHandler.postDelayed(scanRunnable, 30000);
            mScanning = true;
            DialogUtil.showLoadingDialog(activity, "正在连接");
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mHandler.removeCallbacks(scanRunnable);
            DialogUtil.dismissLoadingDialog();
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Each result is posted to the handler with zero delay so the filter runs there; devices whose
     * address is not equal to the bean's MAC are skipped, the first match binds the service and
     * later matches connect directly.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (device.getAddress() == null) {
                        return;
                    }
                    Log.e(TAG, device.getAddress());
                    if (!device.getAddress().equals(mConditionBean.getBluetoothMac())) {
                        return;
                    }
                    if (mBluetoothLeService == null) {
                        bindService();
                    } else {
                        mBluetoothLeService.connect(mConditionBean.getBluetoothMac());
                    }
                }
            }, 0);
        }
    };

    /**
     * Sent 1 s after TX notifications are enabled; the answer arrives as the two-byte branch of
     * parseRecDate.
     */
    public void requestPair() {
        byte[] data = new byte[2];
        data[0] = 0x01;
        data[1] = 0x02;
        // 请求配对指令无需 getAesPair().getCipherContent(data)
        if (mBluetoothLeService != null) {
            mBluetoothLeService.writeRXCharacteristic(data);
        }
    }

    /**
     * The dialog cannot be dismissed by touch or back; OK retries BLE if location is on, otherwise
     * asks to open location settings first.
     */
    public void showDisconnectDialog() {
        NormalDialog normalDialog = new NormalDialog(activity, "蓝牙连接已断开，是否需要重新连接？", "确定", "取消", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                if (checkGpsIsOpen()) {
                    initBlePermission();
                } else {
                    showOpenGpsDialog();
                }
            }
        });
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.setCancelable(false);
        normalDialog.show();
    }

    /**
     * 检查GPS是否打开
     *
     * @return true 表示开启
     */
    private boolean checkGpsIsOpen() {
        // On KitKat and later any location mode but OFF counts as on and a missing setting counts
        // as off; earlier versions check for a non-empty allowed-providers string.
        boolean isOpen;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                isOpen = locationMode != Settings.Secure.LOCATION_MODE_OFF;

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                isOpen = false;
            }

        } else {
            String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isOpen = !TextUtils.isEmpty(locationProviders);
        }
        return isOpen;
    }

    /**
     * Opens system location settings under REQUEST_ENABLE_BT; on return onActivityResult checks
     * only the Bluetooth adapter before scanning again.
     */
    public void showOpenGpsDialog() {
        NormalDialog normalDialog = new NormalDialog(activity, "使用蓝牙需要打开GPS功能，前往设置？", "确定", "取消",
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_ENABLE_BT);
                    }
                });
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.setCancelable(false);
        normalDialog.show();
    }
}
