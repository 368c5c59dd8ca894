/*
 * Shows riding statistics for a scooter: a summary of totals and a bar chart of distance per day,
 * week or month. A presenter fetches the data for the chosen mode (1, 2 or 3) and hands it to
 * showRidingData, which fills the text fields and rebuilds the chart. mDayList holds the period
 * keys for the current mode, and its order decides the bar order. setData lines each history
 * record up with one of those keys, so bar index i matches mDatas entry i. Tapping a bar shows
 * that period's figures, and clearing the selection restores the totals.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.RidingData;
import com.lorvedor.scooter.presenter.RidingDataPresenter;
import com.lorvedor.scooter.presenter.impl.RidingDataPresenterImpl;
import com.lorvedor.scooter.ui.view.RidingDataView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.lorvedor.scooter.widget.chart.XYMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RidingDataActivity extends BaseActivity implements RidingDataView {
    private RidingDataPresenter mRidingDataPresenterImpl;
    @BindView(R.id.tv_riding_range)
    TextView mRidingRangeTv;
    @BindView(R.id.tv_riding_time)
    TextView mRidingTimeTv;
    @BindView(R.id.tv_average_speed)
    TextView mAverageSpeedTv;
    @BindView(R.id.tv_highest_speed)
    TextView mHighestSpeedTv;
    @BindView(R.id.chart)
    BarChart chart;
    @BindView(R.id.tv_total_range)
    TextView mTotalRangeTv;
    @BindView(R.id.tv_number_days)
    TextView mNumberDaysTv;

    /**
     * Must match the mode last passed to getRidingData, because setData picks the x-axis labels
     * from this value.
     */
    private int mSelected = 1; //1、day 2、week 3、month
    private RidingData mRidingData = new RidingData();
    /**
     * Raw history records from the latest response, in whatever order the server sent them.
     */
    private List<RidingData.HistoryBean> mDataList = new ArrayList<>();
    /**
     * One record per key in mDayList, in the same order, so a bar's x value indexes straight into
     * this list.
     */
    private List<RidingData.HistoryBean> mDatas = new ArrayList<>();
    /**
     * Period keys for the active mode: day-of-year numbers, week-of-year numbers or month numbers
     * 1 to 12.
     */
    private List<Integer> mDayList = new ArrayList<>();

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riding_data);
        ButterKnife.bind(this);
        initBarChart();
        // Builds the day keys before loadData asks for mode 1, so the first response is matched
        // against them; the reversal gives the same ordering as the reversed date labels in
        // setData.
        mDayList.addAll(DateUtil.getPastDayOfYearArray(30));
        Collections.reverse(mDayList);
    }

    @Override
    protected void loadData() {
        mRidingDataPresenterImpl = new RidingDataPresenterImpl(this);
        // Mode 1 agrees with the starting mSelected value and the day keys built in initView.
        mRidingDataPresenterImpl.getRidingData(1);
    }

    @Override
    protected void dismissData() {

    }

    /**
     * Holds null until loadData has created the presenter.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return mRidingDataPresenterImpl;
    }


    @OnClick({R.id.img_back, R.id.tv_route, R.id.rb_day, R.id.rb_week, R.id.rb_month})
    public void onViewClicked(View view) {
        // Ignores taps that come too quickly after the previous one.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_route:
                startActivity(new Intent(self, RouteRecordActivity.class));
                break;
            case R.id.rb_day:
                mSelected = 1;
                // Each mode rebuilds its keys before sending the request, so setData matches the
                // new response against the right periods.
                mDayList.clear();
                mDayList.addAll(DateUtil.getPastDayOfYearArray(30));
                Collections.reverse(mDayList);
                mRidingDataPresenterImpl.getRidingData(1);
                break;
            case R.id.rb_week:
                mSelected = 2;
                mDayList.clear();
                mDayList.addAll(DateUtil.getPastWeekOfYearArray(30));
                Collections.reverse(mDayList);
                mRidingDataPresenterImpl.getRidingData(2);
                break;
            case R.id.rb_month:
                mSelected = 3;
                mDayList.clear();
                // Lists the last twelve months so the current month ends up last. For current
                // month 4 the loops add 4,3,2,1 and then 12 down to 5; reversing that gives
                // 5,6,…,12,1,2,3,4.
                for (int i = DateUtil.getCurrentMonth(); i > 0; i--) {
                    mDayList.add(i);
                }
                for (int i = 12; i > DateUtil.getCurrentMonth(); i--) {
                    mDayList.add(i);
                }
                Collections.reverse(mDayList);
                // Writes each month key to the error log.
                for(int i = 0; i < mDayList.size(); i++){
                    Log.e(TAG,""+String.valueOf(mDayList.get(i)));
                }
                mRidingDataPresenterImpl.getRidingData(3);

                break;
            default:
                break;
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
        return self;
    }

    @Override
    public void showErrorMsg(String message) {
        ToastView.ShowText(self,message);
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
    public void showRidingData(RidingData data) {
        mRidingData = data;
        mDataList.clear();
        // addAll throws a NullPointerException if getHistory returns null.
        mDataList.addAll(mRidingData.getHistory());
        initRidingData();
        setData();
    }

    private void initRidingData() {
        // The cast to double avoids integer division before formatting. For example, 12345 becomes
        // "12.35".
        mRidingRangeTv.setText(String.format("%.2f", (double) mRidingData.getMileage() / 1000));
        // The time is divided by 1000 and cut to an int before it is formatted by secToTime.
        mRidingTimeTv.setText(DateUtil.secToTime((int) (mRidingData.getTime() / 1000)));
        mAverageSpeedTv.setText(String.format("%.2f", mRidingData.getAvgSpeed()));
        mHighestSpeedTv.setText(String.format("%.2f", mRidingData.getHighSpeed()));
        mTotalRangeTv.setText(String.format("%.2f", (double) mRidingData.getTotalMileage() / 1000));
        mNumberDaysTv.setText(String.valueOf(mRidingData.getHaveTime()));
    }

    /**
     * Called with a bar's x value, which is its position in mDatas.
     */
    private void updateRidingData(int index) {
        mRidingRangeTv.setText(String.format("%.2f", (double) mDatas.get(index).getRidingMileage() / 1000));
        mRidingTimeTv.setText(DateUtil.secToTime((int) (mDatas.get(index).getRidingTime() / 1000)));
        // Distance divided by seconds, times 3.6. For example, 1800 over a time of 600000 gives
        // 1800 / 600 * 3.6 = 10.8. An empty period with both values at zero gives 0/0.0 = NaN,
        // which is shown as 0.00.
        double mAverageSpeed = mDatas.get(index).getRidingMileage() / (mDatas.get(index).getRidingTime() / 1000.0) * 3.6;
        if (Double.isNaN(mAverageSpeed)) {
            mAverageSpeedTv.setText(String.format("%.2f", 0D));
        } else {
            mAverageSpeedTv.setText(String.format("%.2f", mAverageSpeed));
        }
        mHighestSpeedTv.setText(String.format("%.2f", mDatas.get(index).getHighestSpeed()));
    }

    private void initBarChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setNoDataText("无数据");
        // The left axis is set to start at zero, then the same axis object is fetched again and
        // hidden, and the right axis is turned off, so no y-axis is drawn.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setStartAtZero(true);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxes = chart.getAxisLeft();
        leftAxes.setEnabled(false);
        // 设置可见范围内最多有多少个标签
        chart.setMaxVisibleValueCount(100);
        // 如果设置为true，绘制值在柱形的顶部
        chart.setDrawValueAboveBar(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(true);
        // 设置X轴刻度文字是否显示，默认为真
        xAxis.setDrawLabels(true);
        // 设置X轴刻度文字出现的最小间隔，防止缩放时，刻度文题出现重复
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(Color.parseColor("#999999"));
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // Bar 0 sits at x = 0, so the axis starts there.
        chart.getXAxis().setAxisMinimum(0);
        // 设置是否可以触摸，如为false，则不能拖动，缩放等
        chart.setTouchEnabled(true);
        // 设置是否可以拖拽
        chart.setDragEnabled(true);
        // 设置是否可以缩放
        chart.setScaleYEnabled(true);
        chart.setScaleXEnabled(true);
        // 如果禁用,扩展可以在x轴和y轴分别完成
        chart.setPinchZoom(false);
        // The marker view pops up over a highlighted bar.
        XYMarkerView mv = new XYMarkerView(this);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.animateX(1000);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The x value is the bar index that setData assigned, so it selects the matching
                // record in mDatas.
                updateRidingData((int) e.getX());
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection puts back the figures from the full response.
                initRidingData();
            }
        });

    }

    /**
     * Rebuilds the chart from mDayList and mDataList, so mDayList must already hold the keys for
     * the mode of the data being shown.
     */
    private void setData() {
        chart.clear();
        ArrayList<BarEntry> values = new ArrayList<>();
        mDatas.clear();
        // For each key, the record whose time equals that key is used; if several match, the last
        // one wins. A key with no record gets a new default bean, so every period still has a bar.
        for(int i = 0; i < mDayList.size(); i++){
            RidingData.HistoryBean  bean = new RidingData.HistoryBean();
            for(int j = 0; j < mDataList.size(); j++){
                if(mDayList.get(i)==mDataList.get(j).getTime()){
                   bean = mDataList.get(j);
                }
            }
            mDatas.add(bean);
        }
        for (int i = 0; i < mDatas.size(); i++) {
            // The bar height is the distance divided by 1000, as a float.
            values.add(new BarEntry(i, (float) (mDatas.get(i).getRidingMileage()) / 1000));
        }
        BarDataSet set1;
        if (chart.getData() != null &&
                ((BarData) chart.getData()).getDataSetCount() > 0) {
            set1 = (BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0);
            set1.setDrawValues(true);
            set1.setValues(values);
            ((BarData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Builds one data set with a translucent bar colour and a solid highlight colour; each
            // bar takes a quarter of one x unit.
            set1 = new BarDataSet(values, "骑行数据");
            set1.setColor(Color.parseColor("#AAbb0327"));
            set1.setHighLightColor(Color.parseColor("#bb0327"));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            set1.setDrawValues(true);
            BarData data = new BarData(dataSets);
            data.setBarWidth(0.25f);//设置条形宽度
            chart.setData(data);
        }
        //日：一个屏幕显示七条
        if (mSelected == 1) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                strings.add(DateUtil.getPastDateSecond(i));
            }
            Collections.reverse(strings);
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(strings));
            // Setting the maximum and minimum range to the same value fixes the window at seven
            // bars. Moving to the last index shows the newest periods first.
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(strings.size() - 1);
        } else if (mSelected == 2) {//周：一个屏幕显示七条
            List<String> strings = new ArrayList<>();
            // Week mode labels bars with their position from 1 to 30, not with the week numbers
            // held in mDayList.
            for (int i = 1; i < 31; i++) {
                strings.add(String.valueOf(i));
            }
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(strings));
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(strings.size() - 1);
        } else if (mSelected == 3) {//月：一个屏幕显示七条
            // Month mode uses the month keys themselves as labels, for example 5 through 12 and
            // then 1 through 4.
            List<String> xy = new ArrayList<>();
            for(int i = 0; i < mDayList.size(); i++){
                xy.add(String.valueOf(mDayList.get(i)));
            }
            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xy);
            chart.getXAxis().setValueFormatter(formatter);
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(xy.size() - 1);
        }
    }
}
