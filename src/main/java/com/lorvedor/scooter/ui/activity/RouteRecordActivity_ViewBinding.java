/*
 * Ties RouteRecordActivity to its layout. A RecyclerView inside a SwipeToLoadLayout, several text
 * views and a LinearLayout are assigned to the activity, and five views get debounced listeners
 * that call onViewClicked. mDayTv is the one view that is both a stored field and a click source,
 * so it is found once and reused for both. unbind clears the activity's fields, then detaches each
 * listener and forgets the clickable views; it throws if run a second time.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;

public class RouteRecordActivity_ViewBinding implements Unbinder {
    private RouteRecordActivity target;

    private View view7f0901f1;
    private View view7f0900d9;
    private View view7f0901f2;
    private View view7f0901f3;
    private View view7f0901ee;

    public RouteRecordActivity_ViewBinding(RouteRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RouteRecordActivity_ViewBinding(final RouteRecordActivity target, View source) {
        this.target = target;

        View view;
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        // Found with findRequiredView and then castView rather than findRequiredViewAsType,
        // because the raw View is also needed for the listener. The description names both uses,
        // so a failure message covers either.
        view = Utils.findRequiredView(source, R.id.mDayTv, "field 'mDayTv' and method 'onViewClicked'");
        // castView throws if the view under mDayTv is not a TextView, before any listener is set
        // on it.
        target.mDayTv = Utils.castView(view, R.id.mDayTv, "field 'mDayTv'", TextView.class);
        view7f0901f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These four views are display-only and get no listener, so unlike mDayTv they are not
        // kept in this object.
        target.mNullLy = Utils.findRequiredViewAsType(source, R.id.mNullLy, "field 'mNullLy'", LinearLayout.class);
        target.mDayOtherTv = Utils.findRequiredViewAsType(source, R.id.mDayOtherTv, "field 'mDayOtherTv'", TextView.class);
        target.mWeekTv = Utils.findRequiredViewAsType(source, R.id.mWeekTv, "field 'mWeekTv'", TextView.class);
        target.mTotalMileageTv = Utils.findRequiredViewAsType(source, R.id.mTotalMileageTv, "field 'mTotalMileageTv'", TextView.class);
        // The remaining listener views are not stored on the activity at all; only this object
        // keeps them, for unbind.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view7f0900d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mLastDayTv, "method 'onViewClicked'");
        view7f0901f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mNextDayTv, "method 'onViewClicked'");
        view7f0901f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTotalLy, "method 'onViewClicked'");
        view7f0901ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field cleared before the views are released, so a
        // repeated unbind fails fast at the check.
        RouteRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.mDayTv = null;
        target.mNullLy = null;
        target.mDayOtherTv = null;
        target.mWeekTv = null;
        target.mTotalMileageTv = null;

        // Listeners are removed in the order the views were bound, starting with mDayTv's view.
        // That view's field on the activity was already nulled above, but this object still
        // references it.
        view7f0901f1.setOnClickListener(null);
        view7f0901f1 = null;
        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
        view7f0901f2.setOnClickListener(null);
        view7f0901f2 = null;
        view7f0901f3.setOnClickListener(null);
        view7f0901f3 = null;
        view7f0901ee.setOnClickListener(null);
        view7f0901ee = null;
    }
}
