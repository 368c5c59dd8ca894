/*
 * Attaches RepairRecordActivity to its layout. A RecyclerView and its SwipeToLoadLayout are
 * assigned to the activity, and the img_back view gets a debounced listener. unbind nulls those
 * fields and removes the listener.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;

public class RepairRecordActivity_ViewBinding implements Unbinder {
    private RepairRecordActivity target;

    private View view7f0900d9;

    public RepairRecordActivity_ViewBinding(RepairRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RepairRecordActivity_ViewBinding(final RepairRecordActivity target, View source) {
        this.target = target;

        View view;
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view7f0900d9 = view;
        // Unlike the other bindings here, the handler is called with no argument, because img_back
        // is the only clicked view bound and there is nothing to tell apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Only the one listener-carrying view is tracked, so clearing it plus the two activity
        // fields fully undoes construction.
        RepairRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;

        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
    }
}
