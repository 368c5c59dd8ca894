/*
 * Puts the views of the route detail layout into RouteDetailActivity's fields and connects the
 * back button to its onViewClicked. The one-argument constructor uses the window's decor view as
 * the root for every lookup. unbind clears each assigned field and detaches the click listener.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class RouteDetailActivity_ViewBinding implements Unbinder {
    private RouteDetailActivity target;

    private View imgBackView;

    public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        target.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", TextView.class);
        target.mEndTv = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTv'", TextView.class);
        target.mRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mRangeTv'", TextView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTv'", TextView.class);
        target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mSpeedTv'", TextView.class);
        target.mStartLy = Utils.findRequiredViewAsType(source, R.id.mStartLy, "field 'mStartLy'", LinearLayout.class);
        target.mEndLy = Utils.findRequiredViewAsType(source, R.id.mEndLy, "field 'mEndLy'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        imgBackView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, ahead of the
        // activity's own IsFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RouteDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind finds it null and throws instead
        // of touching the activity again.
        this.target = null;

        target.mDateTv = null;
        target.mTimeTv = null;
        target.mStartTv = null;
        target.mEndTv = null;
        target.mRangeTv = null;
        target.mDurationTv = null;
        target.mSpeedTv = null;
        target.mStartLy = null;
        target.mEndLy = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
