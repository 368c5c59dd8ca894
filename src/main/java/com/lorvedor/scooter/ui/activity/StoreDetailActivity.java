/*
 * Shows one service store's details. The store id and distance from the launching intent drive a
 * detail request through the outlets presenter, and the showOutletsDetail callback fills the text
 * views, the star rating and a marker on an embedded map. The loaded Stores object in mOutletsBean
 * is the state that the collect toggle, the evaluation screen, online repair and the navigation
 * dialog all read. Collect state changes only after the presenter reports success through
 * collectSuccess or cancelSuccess. The map view's lifecycle is forwarded by hand from the
 * activity's own lifecycle methods.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.ServerItem;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.presenter.OutletsPresenter;
import com.lorvedor.scooter.presenter.impl.OutletsPresenterImpl;
import com.lorvedor.scooter.ui.dialog.NavigationDialog;
import com.lorvedor.scooter.ui.view.OutletsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.widget.StarBar;
import com.lorvedor.scooter.widget.ToastView;

import java.net.URISyntaxException;
import java.util.List;

public class StoreDetailActivity extends BaseActivity implements OutletsView {
    @BindView(R.id.tv_collect) TextView mCollectTv;
    /**
     * Found by id in initView rather than bound by annotation, and it must exist there before any
     * of the lifecycle forwarding below touches it.
     */
    TextureMapView mMapView;
    @BindView(R.id.tv_distance) TextView mDistanceTv;
    @BindView(R.id.tv_address) TextView mAddressTv;
    @BindView(R.id.tv_shop_hours) TextView mShopHoursTv;
    @BindView(R.id.tv_telephone) TextView mTelephoneTv;
    @BindView(R.id.tv_service_style) TextView mServiceStyleTv;
    @BindView(R.id.tv_outlets_name) TextView mOutletsNameTv;
    @BindView(R.id.starBar) StarBar mStarBar;
    @BindView(R.id.tv_outlets_detail) TextView mOutletsDetailTv;

    /**
     * Map controller taken once from mMapView in initMapView; it is null until initView has run,
     * and initOutletsBean draws the marker and moves the camera through it.
     */
    private AMap aMap;
    private OutletsPresenter mOutletsPresenterImpl;
    private int mOutletsId;
    /**
     * Starts as an empty placeholder so clicks before the detail response do not hit null;
     * showOutletsDetail replaces it with the server's Stores object.
     */
    private Stores mOutletsBean = new Stores();
    /**
     * Distance in kilometres as passed by the caller. The detail request does not return it, so it
     * is copied onto the bean for display and for the evaluation screen.
     */
    private double mOutletsDistance;

    @Override
    protected void initVariable() {
        // Without extras the id stays 0 and the distance 0.0, so the detail request is then made
        // for id 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOutletsId = bundle.getInt("id");
            mOutletsDistance = bundle.getDouble("distance");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_detail);
        ButterKnife.bind(this);
        mMapView = findViewById(R.id.mapView);
        // The map view needs onCreate with the saved state before getMap is used in initMapView.
        // The remaining lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState
        // and dismissData.
        mMapView.onCreate(savedInstanceState);
        initMapView();
    }

    @Override
    protected void loadData() {
        // The presenter exists only from this point on, and bindPresenter hands out this same
        // instance.
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
        //根据门店Id获取门店详情
        mOutletsPresenterImpl.getOutletsDetail(mOutletsId);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    /**
     * 一些初始化设置操作
     */
    private void initMapView() {
        // The guard makes the UI settings apply once, even if this method is reached again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//不显示缩放控件
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);//隐藏logo
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        // Releases the map view; after this neither mMapView nor aMap may be used.
        mMapView.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.tv_collect, R.id.layout_evaluation, R.id.btn_repair, R.id.layout_address})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped, so one tap cannot send a request or open a screen twice.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_collect:
                // 1 means collected; any other value is treated as not collected. Until the detail
                // response arrives, taps are ignored.
                if (!Integer.valueOf(mOutletsId).equals(mOutletsBean.getId())) {
                    break;
                }
                // The presenter call only sends the request. The label and collectState change
                // later in collectSuccess or cancelSuccess, so the button shows the state the
                // server confirmed.
                if (mOutletsBean.getCollectState() == 1) {
                    //取消收藏
                    mOutletsPresenterImpl.cancelCollect(mOutletsBean.getId());
                } else {
                    //收藏
                    mOutletsPresenterImpl.toCollect(mOutletsBean.getId());
                }
                break;
            case R.id.layout_evaluation:
                //门店评论跳转
                Bundle bundle = new Bundle();
                // The whole bean goes to StoreEvaluationActivity, which reads it back under the
                // same "outlets" key. If this is tapped before the details arrive, it is the empty
                // placeholder.
                bundle.putSerializable("outlets", mOutletsBean);
                Intent intent = new Intent();
                intent.setClass(self, StoreEvaluationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_repair:
                //在线报修
                toRepair();
                break;
            case R.id.layout_address:
                showNavigationDialog();
                break;
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showOutlets(List<Stores> outletsList) {

    }

    @Override
    public void showOutletsEvaluation(StoreEvaluation storeEvaluation) {

    }

    @Override
    public void showOutletsDetail(StoreInfo storeInfo) {
        // A null store leaves the placeholder and the views as they are, so collect taps stay
        // ignored.
        if (storeInfo.getStore() != null) {
            mOutletsBean = storeInfo.getStore();
            // Copying the intent distance onto the bean lets StoreEvaluationActivity show it from
            // the serialized bean.
            mOutletsBean.setDistance(mOutletsDistance);
            initOutletsBean();
        }
        if (storeInfo.getServerTypeList() != null) {
            // Joins every service item name in list order into one string. Each entry is cast to
            // ServerItem, so the list must hold only that type.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < storeInfo.getServerTypeList().size(); i++) {
                sb.append("" + ((ServerItem) storeInfo.getServerTypeList().get(i)).getServerItemName());
            }
            mServiceStyleTv.setText(sb.toString());
        }
    }

    @Override
    public void showCollectedOutlets(List<Stores> storesList) {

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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void cancelSuccess() {
        // Local state is flipped only here, after the server confirms. This keeps the next tap in
        // onViewClicked choosing the right request.
        mCollectTv.setSelected(false);
        mCollectTv.setText(getResources().getString(R.string.collect));
        mOutletsBean.setCollectState(0);
    }

    @Override
    public void collectSuccess() {
        // Mirror of cancelSuccess: selected look, "collected" text and collectState 1.
        mCollectTv.setSelected(true);
        mCollectTv.setText(getResources().getString(R.string.collected));
        mOutletsBean.setCollectState(1);
    }

    private void toRepair() {
        Bundle mBundle = new Bundle();
        // Passes the loaded store's id under the key serverStoreId.
        mBundle.putInt("serverStoreId", mOutletsBean.getId());
        Intent intent = new Intent(self, RepairOnlineActivity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    private void initOutletsBean() {
        mOutletsNameTv.setText(mOutletsBean.getStoreName());
        //根据收藏状态显示收藏或已收藏
        if (mOutletsBean.getCollectState() == 1) {
            mCollectTv.setSelected(true);
            mCollectTv.setText(getResources().getString(R.string.collected));
        } else {
            mCollectTv.setSelected(false);
            mCollectTv.setText(getResources().getString(R.string.collect));
        }
        if (mOutletsBean.getBusinessTime() != null) {
            mShopHoursTv.setText(mOutletsBean.getBusinessTime());
        }
        // A null average means no ratings yet, shown as zero stars and "0" in the summary.
        // Otherwise the string is parsed as a float for the star bar: averageStore "4.5",
        // serverCount 12 and scoreCount 3 show 4.5 stars and "4.5 | 12单 | 3评论". A non-numeric
        // value makes Float.parseFloat throw.
        if (mOutletsBean.getAverageStore() == null) {
            mStarBar.setStarMark(0);
            mOutletsDetailTv.setText("0" + " | " + mOutletsBean.getServerCount() + "单" + " | " + mOutletsBean.getScoreCount() + "评论");
        } else {
            mStarBar.setStarMark(Float.parseFloat(mOutletsBean.getAverageStore()));
            mOutletsDetailTv.setText(mOutletsBean.getAverageStore() + " | " + mOutletsBean.getServerCount() + "单" + " | " + mOutletsBean.getScoreCount() + "评论");
        }
        // Province, city, area and street address are joined with no separator.
        mAddressTv.setText(mOutletsBean.getProvince() + mOutletsBean.getCity() + mOutletsBean.getArea() + mOutletsBean.getAddress());
        // String.valueOf prints the raw double, so 1.5 becomes "1.5km" and a missing distance
        // shows "0.0km".
        mDistanceTv.setText(String.valueOf(mOutletsDistance) + "km");
        if (mOutletsBean.getBusinessTime() != null) {
            mShopHoursTv.setText(mOutletsBean.getBusinessTime());
        }
        if (mOutletsBean.getStoreTelephone() != null) {
            mTelephoneTv.setText(mOutletsBean.getStoreTelephone());
        }
        // Latitude and longitude arrive as strings and must be numeric, because Double.parseDouble
        // throws on null or malformed text. A marker is added on each call, the camera is centred
        // on the store, and then the zoom is set to level 15.
        LatLng latLng = new LatLng(Double.parseDouble(mOutletsBean.getStoreGpsLat()), Double.parseDouble(mOutletsBean.getStoreGpsLng()));
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dianpu))));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * 显示地图导航弹窗
     */
    private void showNavigationDialog() {
        // Each option opens the matching map app if its package is installed. Otherwise it shows a
        // toast and opens that package's store listing through a market URI.
        NavigationDialog dialog = new NavigationDialog(self, new NavigationDialog.OnDialogClickListener() {
            @Override
            public void OnMiniMapClick() {
                //高德地图
                if (AppUtil.isAvilible(self, "com.autonavi.minimap")) {
                    try {
                        // The address is URL-encoded because it can contain spaces and non-ASCII
                        // text, while the coordinates are appended as they are. A
                        // URISyntaxException is only printed, so the user sees nothing happen.
                        Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=示例应用&dname=" + Uri.encode(mOutletsBean.getAddress()) + "&dlat=" + mOutletsBean.getStoreGpsLat() + "&dlon=" + mOutletsBean.getStoreGpsLng() + "&dev=0&m=2&t=3");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }

            @Override
            public void OnBaiduMapClick() {
                //百度地图(骑行路线)
                if (AppUtil.isAvilible(self, "com.baidu.BaiduMap")) {
                    try {
                        // Asks the app for a riding route to the store's coordinates, given as
                        // lat,lng.
                        Intent intent = Intent.getIntent("baidumap://map/direction?destination=" + mOutletsBean.getStoreGpsLat() + "," + mOutletsBean.getStoreGpsLng() + "&mode=riding");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // Back or a tap outside the dialog dismisses it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        //获取window参数
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置对话框位置
        wl.x = 0;
        wl.y = -20;
        // Full screen width with wrap-content height makes the dialog a sheet along the bottom.
        // With BOTTOM gravity, y is an offset from the bottom edge.
        wl.width = getResources().getDisplayMetrics().widthPixels;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置属性
        window.setAttributes(wl);
        dialog.show();
    }
}
