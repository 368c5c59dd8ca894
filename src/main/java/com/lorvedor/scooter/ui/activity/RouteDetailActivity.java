/*
 * Shows one ride, or all rides of one day, on an AMap map together with date, distance, duration
 * and average speed. The extras read in initVariable set isAll, which chooses the mode for both
 * initView, which fills the text panel, and loadData, which asks RoutePresenterImpl for the track.
 * The track comes back through showRouteDetail as "longitude,latitude" strings and is drawn as a
 * polyline with start and finish markers. While resumed, the activity binds MqttClientService and
 * listens for its broadcasts, and it shows the scooter's live position when a message carries one
 * and no track of two or more points has been drawn.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.presenter.RoutePresenter;
import com.lorvedor.scooter.presenter.impl.RoutePresenterImpl;
import com.lorvedor.scooter.ui.view.RouteView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailActivity extends BaseActivity implements RouteView {
    /**
     * Found by id in initView rather than by ButterKnife, and forwarded the activity's create,
     * resume, pause, save and destroy calls.
     */
    TextureMapView mMapView;

    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.tv_start)
    TextView mStartTv;
    @BindView(R.id.tv_end)
    TextView mEndTv;
    @BindView(R.id.tv_range)
    TextView mRangeTv;
    @BindView(R.id.tv_duration)
    TextView mDurationTv;
    @BindView(R.id.tv_speed)
    TextView mSpeedTv;
    @BindView(R.id.mStartLy)
    LinearLayout mStartLy;
    @BindView(R.id.mEndLy)
    LinearLayout mEndLy;
    private AMap aMap;
    LatLng target;
    Polyline mPolyline;

    BitmapDescriptor startBD;
    BitmapDescriptor finishBD;
    private BitmapDescriptor bitmapScooterDescriptor;

    private RoutePresenter mRoutePresenterImpl;

    private Marker mScooterMarker;

    /**
     * True for a whole-day summary built from the gmtDate, totalMileage and totalTime extras;
     * false for a single Route passed as the route extra.
     */
    private boolean isAll = false;
    private String selectDate;
    /**
     * Day totals from the caller, shown as km and seconds after dividing by 1000, so mileage is
     * taken as metres and time as milliseconds.
     */
    private int totalMileage;
    private int totalTime;

    /**
     * Stays an empty Route when the activity is started without extras.
     */
    private Route mRecord = new Route();

    /**
     * Points of the drawn track. parseResponse reads its size to decide whether a live position
     * may be shown.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    private List<TraceLocation> mTraceList = new ArrayList<>();
    private LBSTraceClient mTraceClient;
    /**
     * Last latitude and longitude strings seen in MQTT messages. Each keeps its old value when a
     * later message lacks that field.
     */
    private String mLongitude;
    private String mLatitude;

    @Override
    protected void initVariable() {
        // initView and loadData both branch on isAll, so these extras must be read before either
        // runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAll = bundle.getBoolean("isAll");
            if (isAll) {
                selectDate = bundle.getString("gmtDate");
                totalMileage = bundle.getInt("totalMileage");
                totalTime = bundle.getInt("totalTime");
            } else {
                mRecord = (Route) bundle.getSerializable("route");
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);

        mMapView = findViewById(R.id.mapView);
        // The map view needs onCreate with the saved state before initMapView calls getMap.
        mMapView.onCreate(savedInstanceState);

        initMapView();

        if (isAll) {
            initAllDayRoute();
        } else {
            initRoute();
        }
    }

    @Override
    protected void loadData() {
        mRoutePresenterImpl = new RoutePresenterImpl(this);
        if (isAll) {
            // The day is requested by its date string and a single ride by its id; either result
            // arrives in showRouteDetail.
            mRoutePresenterImpl.getDayRouteDetail(selectDate);
        } else {
            mRoutePresenterImpl.getRouteDetail(mRecord.getId());
        }
    }

    @Override
    protected void dismissData() {
        mMapView.onDestroy();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRoutePresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The receiver is registered before binding so it is already listening when
        // onServiceConnected calls connect and the connect-success broadcast follows.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        bindService(new Intent(self, MqttClientService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        unregisterReceiver(mUpdateReceiver);
        // Pairs with the bind in onResume. The reference is cleared so the receiver stops using
        // the service once it is unbound.
        unbindService(mServiceConnection);
        mMqttClientService = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        finish();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String text) {
        ToastView.ShowText(self, text);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    /**
     * Each entry is "longitude,latitude", so "113.9,22.5" becomes LatLng(22.5, 113.9).
     */
    @Override
    public void showRouteDetail(List<String> list) {
        // With fewer than two points no line can be drawn, so the presenter's getLocation is asked
        // instead.
        if (list.size() >= 2) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            double lat = 0;
            double lng = 0;

            for (int i = 0; i < list.size(); i++) {
                String[] split = list.get(i).split(",");

                LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                latLngs.add(latLng);
                // These sums give the average point. For (22.5, 113.9) and (22.7, 114.1) the
                // target is (22.6, 114.0).
                lat += Double.parseDouble(split[1]);
                lng += Double.parseDouble(split[0]);

                builder.include(latLng);
                //起点
                if (i == 0) {
                    // The first and last indexes get the start and finish icons, so a two-point
                    // list gets exactly one of each.
                    aMap.addMarker(new MarkerOptions().position(latLng).icon(startBD));
                }
                //终点
                if (i == list.size() - 1) {
                    aMap.addMarker(new MarkerOptions().position(latLng).icon(finishBD));
                }
            }
            mPolyline = aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(Color.parseColor("#bb0327")));

            target = new LatLng(lat / latLngs.size(), lng / latLngs.size());
            // First fits the bounds of all points with padding values 200, 400, 200 and 800, then
            // recentres on the average point while keeping the zoom the fit chose.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 200, 400, 200, 800));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));

        } else {
            mRoutePresenterImpl.getLocation();
        }
    }

    @Override
    public void showRouteRecord(List<Route> mRouteList) {

    }

    /**
     * The descriptors are rebuilt on every call, but the map and its UI settings are fetched only
     * while aMap is still null.
     */
    private void initMapView() {
        startBD = BitmapDescriptorFactory.fromResource(R.drawable.qi);
        finishBD = BitmapDescriptorFactory.fromResource(R.drawable.zhong);
        bitmapScooterDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang));

        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();

            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50); // 隐藏logo
        }

        // A failure creating the trace client is only printed, leaving mTraceClient null.
        try {
            mTraceClient = new LBSTraceClient(getApplicationContext());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fills the single-ride panel from mRecord. The ride time is whole-divided into seconds for
     * secToTime, so 1999 ms shows as 1 s.
     */
    private void initRoute() {
        mDateTv.setText(DateUtil.stampToDate(mRecord.getGmtStart()) + "  " + DateUtil.stampToWeek(mRecord.getGmtStart()));
        mRangeTv.setText(String.format("%.2f", mRecord.getRidingMileage() / 1000.0) + "km");
        mDurationTv.setText(DateUtil.secToTime(mRecord.getRidingTime() / 1000));
        if(mRecord.getRidingTime() == 0) {
            mSpeedTv.setText("0km/h");
        } else {
            // Metres per second times 3.6 gives km/h. For example, 5000 m over 1200000 ms is 5000
            // / 1200 s = 4.17 m/s, which shows as 15.00 km/h. The zero check avoids dividing by
            // zero seconds, which would print Infinity or NaN.
            double speed = (mRecord.getRidingMileage() / (mRecord.getRidingTime() / 1000.0)) * 3.6;
            mSpeedTv.setText(String.format("%.2f", speed) + "km/h");
        }

        mTimeTv.setText(DateUtil.stampToTime(mRecord.getGmtStart()) + " - " + DateUtil.stampToTime(mRecord.getGmtEnd()));
        mStartTv.setText(mRecord.getAddressStart());
        mEndTv.setText(mRecord.getAddressEnd());

        // The start and end address rows appear only in single-ride mode.
        mStartLy.setVisibility(View.VISIBLE);
        mEndLy.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same distance, duration and speed arithmetic as initRoute, applied to the day
     * totals. A day has no single start or end address, so those rows are hidden.
     */
    private void initAllDayRoute() {

        mDateTv.setText(selectDate + DateUtil.dateToWeek(selectDate));
        mRangeTv.setText(String.format("%.2f", totalMileage / 1000.0) + "km");
        mDurationTv.setText(DateUtil.secToTime(totalTime / 1000));
        if(totalTime == 0) {
            mSpeedTv.setText("0km/h");
        } else {
            double speed = (totalMileage / (totalTime / 1000.0)) * 3.6;
            mSpeedTv.setText(String.format("%.2f", speed) + "km/h");
        }

        mStartLy.setVisibility(View.GONE);
        mEndLy.setVisibility(View.GONE);
    }

    private MqttClientService mMqttClientService;

    // connect() on an already connected service broadcasts ACTION_MQTT_CONNECT_SUCCESS again, so the receiver subscribes
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Keeps the service so the receiver can subscribe once the connect-success broadcast
            // arrives.
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
            mMqttClientService.connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMqttClientService = null;
        }
    };

    //创建广播监听
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // once connected, listen to the chosen scooter's downlink for its live position
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                if (mMqttClientService != null) {
                    // The null check covers a success broadcast that arrives before
                    // onServiceConnected or after onPause has cleared the reference.
                    mMqttClientService.subscribe("columbia/limadw/downlink/" + App.userResult.getChoose(), 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload bytes are turned into text by HexUtil.asciiToString and passed to
                // parseResponse.
                byte[] bytes = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (bytes != null) {
                    String temp = HexUtil.asciiToString(bytes, bytes.length);
                    parseResponse(temp);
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
     * Actions listed here but not matched in onReceive, such as the disconnect and unsubscribe
     * results, are delivered and then ignored.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");

        return intentFilter;
    }

    /**
     * Expects a JSON object whose message object holds latitude and longitude. A malformed payload
     * throws JSONException, and a non-numeric coordinate throws NumberFormatException inside
     * showScooterLocation; both are caught and printed.
     */
    private void parseResponse(String data) {
        Log.e(TAG, data);
        try {
            JSONObject object = new JSONObject(data);
            JSONObject msg_object = object.getJSONObject("message");
            if (msg_object.has("latitude") && !msg_object.isNull("latitude")) {
                mLatitude = msg_object.getString("latitude");
            }
            if (msg_object.has("longitude") && !msg_object.isNull("longitude")) {
                mLongitude = msg_object.getString("longitude");
            }

            // The live marker is drawn only while no track of two or more points is on the map and
            // both coordinates have been seen at least once.
            if (latLngs.size() < 2 && mLatitude != null && mLongitude != null) {
                showScooterLocation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any earlier scooter marker so at most one exists, then centres on the new position
     * at zoom level 18.
     */
    private void showScooterLocation() {
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }
        LatLng latLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
        mScooterMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapScooterDescriptor));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }
}
