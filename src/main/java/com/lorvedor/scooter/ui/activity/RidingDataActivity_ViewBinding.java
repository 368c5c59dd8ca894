/*
 * Connects RidingDataActivity to its layout. A BarChart and six text views are located and stored
 * on the activity, and five views (img_back, tv_route, rb_day, rb_week, rb_month) get debounced
 * listeners that all call onViewClicked with the tapped view. This object holds only those five
 * clickable views in its own fields, so unbind can detach their listeners after nulling the
 * activity's fields. The expected order is to construct once, then unbind once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.github.mikephil.charting.charts.BarChart;

public class RidingDataActivity_ViewBinding implements Unbinder {
    private RidingDataActivity target;

    private View view7f0900d9;
    private View view7f0901a3;
    private View view7f0901b1;
    private View view7f0901b0;
    private View view7f0901af;

    /**
     * Convenience form that searches the activity window's decor view, which only contains these
     * ids after the content layout is set.
     */
    public RidingDataActivity_ViewBinding(RidingDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RidingDataActivity_ViewBinding(final RidingDataActivity target, View source) {
        this.target = target;

        View view;
        // All field lookups run before any listener is attached, so if one id is missing the
        // constructor throws before any click can reach the activity.
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
        target.mRidingRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_riding_range, "field 'mRidingRangeTv'", TextView.class);
        target.mRidingTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_riding_time, "field 'mRidingTimeTv'", TextView.class);
        target.mAverageSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_average_speed, "field 'mAverageSpeedTv'", TextView.class);
        target.mHighestSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_highest_speed, "field 'mHighestSpeedTv'", TextView.class);
        target.mTotalRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_range, "field 'mTotalRangeTv'", TextView.class);
        target.mNumberDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_number_days, "field 'mNumberDaysTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view7f0900d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_route, "method 'onViewClicked'");
        view7f0901a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rb_day, rb_week and rb_month use the same handler as img_back and tv_route, so
        // onViewClicked must switch on the clicked view to choose among all five.
        view = Utils.findRequiredView(source, R.id.rb_day, "method 'onViewClicked'");
        view7f0901b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_week, "method 'onViewClicked'");
        view7f0901b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_month, "method 'onViewClicked'");
        view7f0901af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The null check makes a second unbind throw. Without clearing target first, a repeat call
        // would reach the view fields after they were set to null and fail with a
        // NullPointerException instead.
        RidingDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
        target.mRidingRangeTv = null;
        target.mRidingTimeTv = null;
        target.mAverageSpeedTv = null;
        target.mHighestSpeedTv = null;
        target.mTotalRangeTv = null;
        target.mNumberDaysTv = null;

        // Removing each listener matters because the anonymous listeners hold the final target, so
        // a view that outlived the activity would otherwise keep it reachable.
        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
        view7f0901a3.setOnClickListener(null);
        view7f0901a3 = null;
        view7f0901b1.setOnClickListener(null);
        view7f0901b1 = null;
        view7f0901b0.setOnClickListener(null);
        view7f0901b0 = null;
        view7f0901af.setOnClickListener(null);
        view7f0901af = null;
    }
}
