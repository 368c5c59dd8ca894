/*
 * Shows nearby service outlets as a pull-to-refresh vertical list, fetched for the device's
 * current position. Setup creates the presenter, the list adapter and a one-shot AMap location
 * client, then checks location permissions. A passed check starts a fix, and a successful fix asks
 * the presenter for all outlets at that longitude and latitude; they come back through showOutlets
 * and go to the adapter. Each pull-down repeats the permission check and so takes a new one-shot
 * fix. Row clicks either dial the outlet's service phone behind a CALL_PHONE request, with the
 * number parked in mPhone, or open the store detail screen.
 */
package com.lorvedor.scooter.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.OutletsAdapter;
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
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class OutletsListFragment extends BaseFragment implements OutletsAdapter.OnItemClickListener, OutletsView,
        EasyPermissions.PermissionCallbacks, OnRefreshListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    private OutletsAdapter mAdapter;
    private OutletsPresenter mOutletsPresenterImpl;
    /**
     * Number from the latest call click, kept so callPendingPhone can still dial it after an
     * asynchronous CALL_PHONE grant.
     */
    private String mPhone;

    /**
     * Stays null if the client constructor throws in initUserLocation; the methods here that use
     * it check for null first.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Backing list handed to the adapter at construction; row clicks read stores from it by
     * position.
     */
    private List<Stores> mOutletsList = new ArrayList<>();
    /**
     * Flag values matched in onItemClickListener: FLAG_CALL dials the outlet, FLAG_DETAILS opens
     * its detail screen.
     */
    private static final int FLAG_CALL = 0, FLAG_DETAILS = 1;
    public static final int REQUEST_LOCATION_PERM = 101;
    public static final int REQUEST_PHONE_PERM = 102;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stores_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The presenter must exist before any location fix arrives, since the location listener
        // calls getAllOutlets on it.
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);

        initSwipeToLoadLayout();
        initRecyclerView();
        // initUserLocation must run before initLocationPermission, which reads mLocationClient
        // and, while it is still null, only stops the refresh spinner instead of locating.
        initUserLocation();
        initLocationPermission();

    }

    @Override
    protected void loadData() {


    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @Override
    protected void dismissData() {
        // The client may be null here if its construction failed, so it is released only when
        // present.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mLocationClient == null) {
            return;
        }
        // When the fragment is switched by show/hide, hiding stops locating and showing it again
        // starts another one-shot fix, whose result reloads the list.
        if (hidden) {
            mLocationClient.stopLocation();//停止定位
        } else {
            mLocationClient.startLocation();//启动定位
        }
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showProgress() {
        // The pull-to-refresh spinner doubles as the presenter's progress indicator.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeToLoadLayout.setRefreshing(false);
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
        // Outlets from the presenter replace the adapter's rows.
        mAdapter.setList(mOutletsList);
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

    /**
     * 下拉控件点击事件
     */
    private void initSwipeToLoadLayout() {
        // Pull-down gestures call onRefresh on this fragment.
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * 门店列表
     */
    public void initRecyclerView() {
        LinearLayoutManager mHeadLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(mHeadLayoutManager);
        // Rows are separated by 10 dp dividers in the background color.
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));

        mAdapter = new OutletsAdapter(mOutletsList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }

    /**
     * 定位
     */
    private void initUserLocation() {
        try {
            mLocationClient = new AMapLocationClient(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 声明定位的回调监听器
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,设置为一次后，无需调用stopLocation()方法即可停止定位
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            // A null location leaves the spinner running; an error code other than 0 stops it
            // without any request; code 0 sends longitude first, then latitude, as strings to the
            // presenter.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    mOutletsPresenterImpl.getAllOutlets(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        }
    };

    private boolean hasLocationPermission() {
        // All listed permissions, including phone state, must be held; if any one is
        // missing, the whole set is requested.
        return EasyPermissions.hasPermissions(activity, AppUtil.locationPermissions());
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        // Three outcomes: with no client only the spinner ends; with permissions held a one-shot
        // fix starts; otherwise EasyPermissions asks, and on a full grant it runs this method
        // again through the annotation.
        if (mLocationClient == null) {
            swipeToLoadLayout.setRefreshing(false);
        } else if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "获取周边网点，APP需要定位用户当前位置",
                    REQUEST_LOCATION_PERM, AppUtil.locationPermissions());
        }
    }

    public void initPhonePermission(String phoneNumber) {
        // Stored before the check so the number survives the asynchronous permission dialog.
        mPhone = phoneNumber;
        if (hasPhonePermission()) {
            toCallPhone(phoneNumber);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Run by EasyPermissions once CALL_PHONE is granted under REQUEST_PHONE_PERM, dialing the
     * number parked by initPhonePermission.
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    private void callPendingPhone() {
        toCallPhone(mPhone);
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

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            // Opens a dialog leading to the app's system settings, the only place a permanently
            // denied permission can still be granted; ordinary denials do nothing here.
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is a new permission check plus a new one-shot fix, not a direct reload of the
        // list.
        initLocationPermission();
    }

    @Override
    public void onItemClickListener(int pos, int flag) {
        // Flags other than the two constants are ignored; pos indexes mOutletsList, so it has to
        // match the adapter's row order.
        switch (flag) {
            case FLAG_CALL:
                initPhonePermission(mOutletsList.get(pos).getServeTelephone());
                break;
            case FLAG_DETAILS:
                Bundle mBundle = new Bundle();
                // StoreDetailActivity receives the store id and its distance under the keys "id"
                // and "distance".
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
     * 拨打电话
     */
    public void toCallPhone(String tel) {
        try {
            // ACTION_DIAL only opens the dialer prefilled with the number, and the user still
            // places the call; FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
