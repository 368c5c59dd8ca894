/*
 * Lists the user's collected outlets relative to the device's position. On start and on each
 * pull-to-refresh it checks location permissions, takes one high-accuracy fix from the AMap
 * client, and sends the longitude and latitude as strings to the OutletsPresenter. showOutlets
 * then hands the list to the adapter. Row taps carry a flag: a call tap goes through a CALL_PHONE
 * permission check and then opens the dialer, and a details tap opens StoreDetailActivity.
 * Permission results go through EasyPermissions, whose @AfterPermissionGranted methods run again
 * once the matching request is granted.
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

public class CollectionOutletsFragment extends BaseFragment implements
                                        OutletsAdapter.OnItemClickListener,
                                        OutletsView, EasyPermissions.PermissionCallbacks,
                                        OnRefreshListener{

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout ;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget ;
    // 定位服务
    public AMapLocationClient mLocationClient = null;
    /**
     * One-shot, high-accuracy options built in initUserLocation and applied to mLocationClient
     * before startLocation is called.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Rows read on item click by position; the adapter is constructed on this list.
     */
    private List<Stores> mOutletsList = new ArrayList<>() ;
    private OutletsAdapter mAdapter ;
    // 权限请求标识符
    public static final int REQUEST_LOCATION_PERM = 101;
    public static final int REQUEST_PHONE_PERM = 102;
    // Adapter点击回调标识符
    private static final int FLAG_CALL = 0 ;
    /**
     * Flag values that onItemClickListener switches on to tell a call tap from a details tap; any
     * other value is ignored.
     */
    private static final int FLAG_DETAILS = 1 ;
    private OutletsPresenter mOutletsPresenterImpl ;
    /**
     * Holds the number between asking for CALL_PHONE and the grant, so callPendingPhone knows what
     * to dial.
     */
    private String mPhone ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_outlets;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mOutletsPresenterImpl = new OutletsPresenterImpl(this) ;
        initSwipeToLoadLayout();
        initRecyclerView();
        // The client must exist before the permission check runs, because a check that passes
        // starts location on it right away.
        initUserLocation();
        // If building the client threw, mLocationClient stays null, and a passing check then
        // starts nothing.
        initLocationPermission();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl ;
    }

    @Override
    protected void dismissData() {
        if (mLocationClient != null) {
            // Releases the location client; it is null when construction failed in
            // initUserLocation.
            mLocationClient.onDestroy();
        }
    }

    @Override
    public Context getCurContext() {
        return activity ;
    }

    @Override
    public void showProgress() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(activity, errorMsg);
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
    public void showOutletsDetail(StoreInfo storeInfo) {

    }

    @Override
    public void showOutletsEvaluation(StoreEvaluation evaluation) {

    }

    @Override
    public void showOutlets(List<Stores> outletsList) {
        // The list is passed to the adapter through setList, not copied into mOutletsList.
        mAdapter.setList(outletsList);
    }

    @Override
    public void showCollectedOutlets(List<Stores> outletsList) {

    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void cancelSuccess() {

    }

    /**
     * 下拉刷新回调监听器
     */
    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        // 布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) ;
        swipeTarget.setLayoutManager(linearLayoutManager);
        // 添加分割线
        int space = ScreenUtil.dp2px(10.0f) ;
        RecycleViewDivider itemDecoration = new RecycleViewDivider(activity , LinearLayoutManager.VERTICAL, space, getResources().getColor(R.color.background)) ;
        swipeTarget.addItemDecoration(itemDecoration);
        // 适配器
        mAdapter = new OutletsAdapter(mOutletsList, activity) ;
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        switch (flag) {
            case FLAG_CALL:
                // The number from the tapped row goes into the permission flow, which dials at
                // once if CALL_PHONE is already held.
                initPhonePermission(mOutletsList.get(position).getStoreTelephone());
                break;
            case FLAG_DETAILS:
                // 门店详情
                Bundle bundle = new Bundle() ;
                bundle.putInt("id", mOutletsList.get(position).getId());
                // The distance is sent with the id so the detail screen gets the value this list
                // computed.
                bundle.putDouble("distance", mOutletsList.get(position).getDistance());
                Intent intent = new Intent() ;
                intent.putExtras(bundle);
                intent.setClass(activity, StoreDetailActivity.class);
                startActivity(intent);
                break;
                default:break;
        }
    }

    /**
     * 初始化定位
     */
    private void initUserLocation() {
        try {
            // Construction can throw, so on failure setup stops and mLocationClient stays null;
            // later location calls check for null.
            mLocationClient = new AMapLocationClient(activity) ;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //声明定位回调监听器
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption() ;
        // 设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Assigned as a field initializer, so it already exists when initUserLocation registers it. An
     * error code of 0 is the AMap SDK's success value; only then are the coordinates sent, as
     * longitude first and latitude second.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation != null) {
                if(aMapLocation.getErrorCode() == 0) {
                    mOutletsPresenterImpl.getCollectedOutlets(String.valueOf(aMapLocation.getLongitude()),
                            String.valueOf(aMapLocation.getLatitude() ));
                } else {
                    // A failed fix ends the refresh indicator instead of leaving it spinning.
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        }
    } ;

    /**
     * 检查定位权限
     * @return
     */
    private boolean hasLocationPermission() {
        // All listed permissions must be granted. initLocationPermission requests the same list,
        // so a granted request passes this check.
        return EasyPermissions.hasPermissions(activity, AppUtil.locationPermissions());
    }

    /**
     * 请求定位权限
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        // @AfterPermissionGranted makes EasyPermissions call this method again once
        // REQUEST_LOCATION_PERM is fully granted, and at that point this branch starts the single
        // location fix.
        if(hasLocationPermission()) {
            // 开启定位
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
        }else {
            // The request asks for the same list that hasLocationPermission checks, with the
            // rationale text shown by EasyPermissions if needed.
            EasyPermissions.requestPermissions(this,
                    "获取用户位置需要权限",
                    REQUEST_LOCATION_PERM,
                    AppUtil.locationPermissions());
        }
    }

    /**
     * 检查电话权限
     * @return
     */
    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    /**
     * 请求电话权限
     */
    public void initPhonePermission(String phone) {
        // The number is stored before the check so it is still there if the grant arrives later
        // through callPendingPhone.
        mPhone = phone ;
        if(hasPhonePermission()) {
            // 拨打电话
            toCallPhone(phone);
        }else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM,
                    Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * EasyPermissions finds this method by its annotation and runs it only after
     * REQUEST_PHONE_PERM is granted; it dials the number saved in mPhone.
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    private void callPendingPhone() {
        toCallPhone(mPhone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and the annotated retry methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial of either request stops the refresh indicator. Once a permission is permanently
        // denied, the system will no longer prompt for it, so the settings dialog is shown
        // instead.
        hideProgress();
        if(EasyPermissions.somePermissionPermanentlyDenied(activity, perms))
            new AppSettingsDialog.Builder(activity).build().show();
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the whole path: the permission check, a new one-time fix, and then a
        // new outlets request.
        initLocationPermission();
    }

    /**
     * 拨打电话(非直接拨出, 而是打开拨号界面)
     * @param phone
     */
    public void toCallPhone(String phone) {
        try {
            String uri = "tel:" + phone;
            // ACTION_DIAL only fills in the dialer with the number, for example "tel:" plus the
            // stored phone, and does not place the call; NEW_TASK is set on the intent before it
            // starts.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
