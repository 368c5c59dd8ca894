/*
 * Shows nearby outlets as markers on an AMap map, together with the user's live position and a
 * card describing one selected outlet. Each resume sets up the map once, rebuilds the location
 * client with a 5-second interval and starts locating if permissions allow. Each successful fix
 * moves the user marker and, while no outlets are held, asks the presenter for outlets around that
 * point. The presenter returns them through showOutlets, which copies them, draws one marker per
 * outlet tagged with its list index and fits the camera around them. The field pos links the rest:
 * marker clicks set it, and the card, the call button, the detail link and the phone grant all
 * read the outlet at that index.
 */
package com.lorvedor.scooter.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.presenter.OutletsPresenter;
import com.lorvedor.scooter.presenter.impl.OutletsPresenterImpl;
import com.lorvedor.scooter.ui.activity.StoreDetailActivity;
import com.lorvedor.scooter.ui.view.OutletsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.widget.StarBar;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class OutletsMapFragment extends BaseFragment implements OutletsView, GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_outlets_name)
    TextView mOutletsNameTv;
    @BindView(R.id.tv_outlets_detail)
    TextView mOutletsDetailTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_distance)
    TextView mDistanceTv;
    @BindView(R.id.layout_detail)
    LinearLayout mDetailLayout;
    @BindView(R.id.tv_nearest)
    TextView mNearestTv;

    /**
     * Obtained once in initMapView and nulled in dismissData; the map view's lifecycle is
     * forwarded by hand from initView through dismissData.
     */
    private AMap aMap;
    TextureMapView mMapView;
    /**
     * The single user-position marker, replaced on each fix.
     */
    private Marker mCurrentMarker;
    private BitmapDescriptor bitmapUserDescriptor;
    private OutletsPresenter mOutletsPresenterImpl;
    /**
     * Boxed so that null means no successful fix yet; the locate button checks for that before
     * moving the camera.
     */
    private Double mUserLongitude, mUserLatitude;//用户位置经纬度
    private GeocodeSearch geocodeSearch;
    /**
     * Index into mOutletsList of the outlet shown in the card; it starts at 0 and changes only on
     * marker clicks.
     */
    private int pos = 0;
    /**
     * Store markers currently on the map, kept so the next list can remove them.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Own copy of the presenter's list; while it is empty, the location listener keeps requesting
     * outlets.
     */
    private List<Stores> mOutletsList = new ArrayList<>();
    public static final int REQUEST_LOCATION_PERM = 101;
    public static final int REQUEST_PHONE_PERM = 102;
    @BindView(R.id.starBar)
    StarBar mStarBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stores_map;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.mapView);
        // The map view needs onCreate with the saved state before its map can be used.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The location listener calls getAllOutlets on this presenter.
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initMapView runs before initLocationPermission, because the latter starts the location
        // client that initMapView has just created.
        initMapView();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        initLocationPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapview.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        // The location client is released, then the map view is destroyed, then aMap is cleared so
        // a later initMapView fetches a fresh map.
        mLocationClient.onDestroy();
        mMapView.onDestroy();
        aMap = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Periodic locating pauses while the fragment is hidden and resumes at the 5 s interval
        // when it is shown again.
        if (hidden) {
            mLocationClient.stopLocation();//停止定位
        } else {
            mLocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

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
    public void showOutlets(List<Stores> mOutletsList) {
        // Non-empty list: the card is shown, the copy is replaced, markers are redrawn and the
        // card is filled. Empty list: the card is hidden and the copy is cleared, so the next fix
        // requests outlets again.
        if (mOutletsList.size() > 0) {
            mDetailLayout.setVisibility(View.VISIBLE);
            this.mOutletsList.clear();
            this.mOutletsList.addAll(mOutletsList);
            showOutletsLocation();
        } else {
            mDetailLayout.setVisibility(View.GONE);
            this.mOutletsList.clear();
        }
    }

    @Override
    public void showOutletsDetail(StoreInfo storeBean) {

    }

    @Override
    public void showCollectedOutlets(List<Stores> mCollectedOutletsList) {

    }


    @Override
    public void showOutletsEvaluation(StoreEvaluation outletsEvaluation) {

    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void cancelSuccess() {

    }

    @OnClick({R.id.img_call, R.id.img_user_location, R.id.layout_detail})
    public void onViewClicked(View view) {
        // Clicks for which BtnClickUtil.IsFastClick() returns true are dropped, so quick repeated
        // taps don't start two calls or two detail screens.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_call://拨打电话
                // Calls the store telephone of the outlet shown in the card, behind the CALL_PHONE
                // permission.
                initPhonePermission(mOutletsList.get(pos).getStoreTelephone());
                break;
            case R.id.img_user_location://跳转到用户当前位置
                // 尚未定位成功时不移动
                if (mUserLatitude == null || mUserLongitude == null) {
                    return;
                }
                // A position of exactly 0,0 is also treated as not located.
                if (mUserLatitude == 0 && mUserLongitude == 0) {
                    return;
                }
                // Centers on the user first, then sets zoom level 12.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                break;
            case R.id.layout_detail://门店详情
                Bundle mBundle = new Bundle();
                // Same extras as the list screen: the id and distance of the outlet in the card.
                mBundle.putInt("id", mOutletsList.get(pos).getId());
                mBundle.putDouble("distance", mOutletsList.get(pos).getDistance());
                Intent mIntent = new Intent();
                mIntent.putExtras(mBundle);
                mIntent.setClass(activity, StoreDetailActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 初始化MapView
     */
    private void initMapView() {
        // The map settings are applied only the first time, or again after dismissData nulls aMap;
        // the listener, icon, geocoder and location client below are rebuilt on every resume.
        if (aMap == null) {
            aMap = mMapView.getMap();
            //设置缩放按钮、比例尺不可见
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            //设置Logo底部边距
            mUiSettings.setLogoBottomMargin(-50);
        }
        // 标记的点击事件
        aMap.setOnMarkerClickListener(mMarkerClickListener);
        //用户定位图标
        bitmapUserDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_weizhi_ren));
        // 地理搜索
        try {
            geocodeSearch = new GeocodeSearch(activity);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);

        try {
            // Any earlier client is destroyed before it is replaced, so repeated resumes don't
            // leave several clients running.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 声明定位的回调监听器
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //每隔5000ms进行一次定位
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    AMap.OnMarkerClickListener mMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Only store markers carry a Bundle, so the user marker is ignored; returning false in
            // both cases leaves the map's default marker handling in place.
            Bundle mBundle = (Bundle) marker.getObject();
            if (mBundle == null) {
                return false;
            }
            // The index written by showOutletsLocation switches the card to that outlet.
            pos = mBundle.getInt("pos");
            initOutletsBean();
            return false;
        }
    };

    private void initOutletsBean() {
        Stores mOutlets = mOutletsList.get(pos);
        mOutletsNameTv.setText(mOutlets.getStoreName());
        // The average rating arrives as a string: null shows 0 stars and "0"; otherwise it is
        // parsed for the star bar and shown as is. Example: "4.5" with 12 orders and 3 reviews
        // gives 4.5 stars and "4.5 | 12单 | 3评论".
        if (mOutlets.getAverageStore() == null) {
            mStarBar.setStarMark((float) 0.0);
            mOutletsDetailTv.setText("0" + " | " + mOutlets.getServerCount() + "单" + " | " + mOutlets.getScoreCount() + "评论");
        } else {
            mStarBar.setStarMark(Float.parseFloat(mOutlets.getAverageStore()));
            mOutletsDetailTv.setText(mOutlets.getAverageStore() + " | " + mOutlets.getServerCount() + "单" + " | " + mOutlets.getScoreCount() + "评论");
        }
        // Province, city, area and street are joined without separators.
        mAddressTv.setText(mOutlets.getProvince() + mOutlets.getCity() + mOutlets.getArea() + mOutlets.getAddress());
        mDistanceTv.setText(String.valueOf(mOutlets.getDistance()) + "km");
        // The nearest label appears only for index 0, the first outlet of the list.
        if (pos == 0) {
            mNearestTv.setVisibility(View.VISIBLE);
        } else {
            mNearestTv.setVisibility(View.GONE);
        }
    }

    /**
     * 展示门店位置
     */
    private void showOutletsLocation() {
        // Markers of the previous list are removed before the new ones are drawn.
        clearMarker();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        BitmapDescriptor bitmapDescriptor;
        Stores mOutlets;
        for (int i = 0; i < mOutletsList.size(); i++) {
            mOutlets = mOutletsList.get(i);
            //自定义图标
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dianpu));
            //图标的位置
            LatLng miniPosition = new LatLng(Double.parseDouble(mOutlets.getStoreGpsLat()), Double.parseDouble(mOutlets.getStoreGpsLng()));
            // The position comes from the storeGpsLat and storeGpsLng strings; Double.parseDouble
            // throws on a null or non-numeric value.
            MarkerOptions mOptions = new MarkerOptions().position(miniPosition).icon(bitmapDescriptor)
                    .draggable(false).setFlat(false);
            //添加标记到地图上
            Marker marker = aMap.addMarker(mOptions);
            // The list index stored with each marker lets the click listener map the marker back
            // to its outlet.
            Bundle mBundle = new Bundle();
            mBundle.putInt("pos", i);
            marker.setObject(mBundle);
            //把每次的经纬度存到builder，最后显示
            builder.include(miniPosition);
            mMarkerList.add(marker);
        }
        // The camera is fitted to the box around all outlet positions, with 12 px of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 12));//边距12
        // The card is refreshed for the current pos, which a new list does not reset.
        initOutletsBean();
    }

    /**
     * 清空marker
     */
    private void clearMarker() {
        for (int i = 0; i < mMarkerList.size(); i++) {
            mMarkerList.get(i).remove();
        }
        mMarkerList.clear();
    }

    /**
     * 定位成功后更新UI的回调
     */

    private void showUserLocation() {
        // 移除旧的位置标记
        if (null != mCurrentMarker) {
            // The old marker is removed so that only one user marker exists.
            mCurrentMarker.remove();
        }
        // 设置定位的位置
        LatLng position = new LatLng(mUserLatitude, mUserLongitude);
        // Needs a successful fix first, since unboxing a null latitude would throw; the camera
        // move below only re-centers and keeps the current zoom.
        MarkerOptions markerOption = new MarkerOptions().position(position).icon(bitmapUserDescriptor);
        mCurrentMarker = aMap.addMarker(markerOption);
        //地图中心移动到用户位置
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // Every fix updates the position and the user marker, but outlets are
                    // requested only while the list is empty: the first fix fetches them, and
                    // later fixes every 5 s just move the marker unless a fetch came back empty. A
                    // null location or a non-zero error code is ignored.
                    mUserLatitude = aMapLocation.getLatitude();
                    mUserLongitude = aMapLocation.getLongitude();
                    showUserLocation();

                    if (mOutletsList.size() == 0) {
                        //定位完成之后获取所有网点
                        mOutletsPresenterImpl.getAllOutlets(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
                    }
                }
            }
        }
    };


    /**************************************************权限相关************************************************************************/
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(activity, AppUtil.locationPermissions());
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        // All listed permissions, including phone state, must be held; if any one is
        // missing, the whole set is requested.
        if (hasLocationPermission()) {
            // Starts periodic locating with the client built in initMapView; if the grant comes
            // later, the annotation runs this method again.
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "获取周边网点，APP需要定位用户当前位置",
                    REQUEST_LOCATION_PERM, AppUtil.locationPermissions());
        }
    }

    public void initPhonePermission(String phoneNumber) {
        // No number is stored here; after a grant, onPermissionsGranted dials the outlet at pos.
        if (hasPhonePermission()) {
            toCallPhone(phoneNumber);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }


    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results are also handed to EasyPermissions, with this fragment as the
        // receiver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Location grants need nothing here because the annotated initLocationPermission runs
        // again; phone grants dial the outlet shown in the card.
        if (requestCode == REQUEST_PHONE_PERM) {
            toCallPhone(mOutletsList.get(pos).getStoreTelephone());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            // Opens a dialog leading to the app's system settings; ordinary denials do nothing
            // here.
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }
    /**************************************************************************************************************************/

    /**
     * 拨打电话
     */
    public void toCallPhone(String tel) {
        try {
            // ACTION_DIAL only opens the dialer prefilled with the number; FLAG_ACTIVITY_NEW_TASK
            // starts it in its own task.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
