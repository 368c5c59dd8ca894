/*
 * Connects StoreEvaluationActivity's annotated fields to views in its layout by id, installs the
 * back-button click handler, and undoes all of this in unbind. Each lookup throws if the id is
 * missing or the view has another type, so the layout must contain every one of these ids. The
 * one-argument constructor searches from the activity window's decor view.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.StarBar;

public class StoreEvaluationActivity_ViewBinding implements Unbinder {
  private StoreEvaluationActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View imgBackView;

  public StoreEvaluationActivity_ViewBinding(StoreEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreEvaluationActivity_ViewBinding(final StoreEvaluationActivity target, View source) {
    this.target = target;

    View view;
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The debouncing listener ignores repeat clicks until the next frame; the activity's
    // IsFastClick adds its own time check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoreEvaluationActivity target = this.target;
    // Unbinding is allowed once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
