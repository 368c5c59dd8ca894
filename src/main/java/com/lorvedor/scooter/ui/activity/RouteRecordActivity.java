/*
 * Lists the rides of one selected day and totals their distance. selectDate is the shared state:
 * it starts at the current date and moves with the previous and next buttons or the date picker.
 * Every change goes through updateDate, which redraws the date labels and asks the presenter for
 * that day's routes. The presenter answers in showRouteRecord, which refills the adapter's list
 * and recomputes the totals. Tapping a row opens RouteDetailActivity for that ride, and tapping
 * the total opens it for the whole day with the cached totals.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.RouteAdapter;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.presenter.RoutePresenter;
import com.lorvedor.scooter.presenter.impl.RoutePresenterImpl;
import com.lorvedor.scooter.ui.view.RouteView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.CustomDatePicker;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RouteRecordActivity extends BaseActivity implements RouteView, OnRefreshListener, RouteAdapter.OnItemClickListener {

    @BindView(R.id.mTotalMileageTv)
    TextView mTotalMileageTv;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.mDayTv)
    TextView mDayTv;
    @BindView(R.id.mWeekTv)
    TextView mWeekTv;
    @BindView(R.id.mDayOtherTv)
    TextView mDayOtherTv;
    @BindView(R.id.mNullLy)
    LinearLayout mNullLy;

    /**
     * The same list instance is handed to RouteAdapter, so it is refilled in place and the adapter
     * is notified rather than replaced.
     */
    private List<Route> mRouteList = new ArrayList<>();
    private RouteAdapter mAdapter;
    private RoutePresenter mRoutePresenterImpl;
    private String selectDate;

    /**
     * Sums of every listed route's mileage and time, passed on by showDayRoute.
     */
    private int totalMileage;
    private int totalTime;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route_record);
        ButterKnife.bind(this);

        initSwipeToLoadLayout();
        initRecyclerView();
        // selectDate must be set here because loadData's updateDate sends it to the presenter.
        selectDate = DateUtil.getCurrentDate();
    }

    @Override
    protected void loadData() {
        mRoutePresenterImpl = new RoutePresenterImpl(this);
        updateDate();
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRoutePresenterImpl;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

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
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    @Override
    public void showRouteRecord(List<Route> list) {
        // Both swipe indicators are stopped whether the answer came from a date change or a
        // pull-to-refresh.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // An empty day zeroes the totals, so a whole-day detail opened afterwards shows 0 distance
        // and 0 speed. mRouteList keeps its earlier items behind the empty view.
        if (list.size() == 0) {
            mNullLy.setVisibility(View.VISIBLE);
            swipeTarget.setVisibility(View.GONE);
            mTotalMileageTv.setText("0公里");

            totalTime = 0;
            totalMileage = 0;
        } else {
            mNullLy.setVisibility(View.GONE);
            swipeTarget.setVisibility(View.VISIBLE);

            mRouteList.clear();
            mRouteList.addAll(list);
            mAdapter.notifyDataSetChanged();

            updateTotalData();

            // Mileage is shown in kilometres, so 12340 m becomes "12.34公里".
            mTotalMileageTv.setText(String.format("%.2f", (double) totalMileage / 1000) + "公里");
        }
    }

    @Override
    public void showRouteDetail(List<String> list) {

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the same date without redrawing the date labels.
        mRoutePresenterImpl.getRouteRecord(selectDate);
    }

    @Override
    public void onItemClickListener(int position) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAll", false);
        // Route is passed as a Serializable under the key RouteDetailActivity.initVariable reads
        // when isAll is false.
        bundle.putSerializable("route", mRouteList.get(position));

        Intent intent = new Intent(self, RouteDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadingMore(false);
    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(linearLayoutManager);

        // Rows are spaced by a 10 dp divider in the background colour.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(self, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2px(10), getResources().getColor(R.color.background));
        swipeTarget.addItemDecoration(recycleViewDivider);

        mAdapter = new RouteAdapter(mRouteList, self);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }

    @OnClick({R.id.img_back, R.id.mLastDayTv, R.id.mDayTv, R.id.mNextDayTv, R.id.mTotalLy})
    public void onViewClicked(View view) {
        // A second tap that comes too quickly is ignored for every button in this group.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.mLastDayTv:
                // The previous and next buttons move selectDate by one day through DateUtil and
                // then reload through updateDate.
                selectDate = DateUtil.getPastDate(selectDate, 1);
                updateDate();
                break;
            case R.id.mDayTv:
                showDateDialog();
                break;
            case R.id.mNextDayTv:
                selectDate = DateUtil.getFetureDate(selectDate, 1);
                updateDate();
                break;
            case R.id.mTotalLy:
                showDayRoute();
                break;
        }
    }

    /**
     * Both date labels and the weekday show selectDate before the request is sent, so the labels
     * change before the list does.
     */
    private void updateDate() {
        mDayTv.setText(selectDate);
        mDayOtherTv.setText(selectDate);
        mWeekTv.setText(DateUtil.dateToWeek(selectDate));
        mRoutePresenterImpl.getRouteRecord(selectDate);
    }

    /**
     * Totals are recomputed from scratch each time. For example, routes of 3000 m / 600000 ms and
     * 2000 m / 300000 ms give 5000 and 900000.
     */
    private void updateTotalData() {
        totalMileage = 0;
        totalTime = 0;
        for (int i = 0; i < mRouteList.size(); i++) {
            totalMileage += mRouteList.get(i).getRidingMileage();
            totalTime += mRouteList.get(i).getRidingTime();
        }
    }

    /**
     * The picker allows dates from 1900-01-01 up to the current minute, so no future day can be
     * chosen. It opens on today's date part of now.
     */
    public void showDateDialog() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        String now = format.format(date);

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked time string is converted to a timestamp and back, giving the same
                // date format the other DateUtil calls use.
                selectDate = DateUtil.stampToDate(DateUtil.utcToStamp(time));
                updateDate();
            }
        }, "1900-01-01 00:00", now);

        customDatePicker.showSpecificTime(false);// 不显示时和分
        customDatePicker.setIsLoop(false);// 不允许循环滚动
        customDatePicker.show(now.split(" ")[0]);
    }

    /**
     * The keys must match those RouteDetailActivity.initVariable reads in whole-day mode. The
     * totals sent are whatever the last showRouteRecord left.
     */
    private void showDayRoute() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAll", true);
        bundle.putString("gmtDate", selectDate);
        bundle.putInt("totalMileage", totalMileage);
        bundle.putInt("totalTime", totalTime);
        Intent intent = new Intent(self, RouteDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
