/*
 * Wires OutletsMapFragment's views. The constructor looks up six views (five TextViews and a
 * StarBar) and the detail layout in the given root view, then stores them in the fragment's
 * fields. It also routes clicks on the detail layout, the user-location image and the call image
 * to target.onViewClicked. unbind may be called only once, and it clears everything the
 * constructor set.
 */
package com.lorvedor.scooter.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.StarBar;

public class OutletsMapFragment_ViewBinding implements Unbinder {
  private OutletsMapFragment target;

  /**
   * These references to the three clickable views are kept only so unbind can detach their
   * listeners.
   */
  private View view7f0a0199;

  private View view7f0a0175;

  private View view7f0a015a;

  public OutletsMapFragment_ViewBinding(final OutletsMapFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong type, and the
    // error message names the field.
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    target.mNearestTv = Utils.findRequiredViewAsType(source, R.id.tv_nearest, "field 'mNearestTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    // layout_detail is looked up once and serves both as the LinearLayout field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.layout_detail, "field 'mDetailLayout' and method 'onViewClicked'");
    target.mDetailLayout = Utils.castView(view, R.id.layout_detail, "field 'mDetailLayout'", LinearLayout.class);
    view7f0a0199 = view;
    // The debouncing listener suppresses a repeat click that arrives before the first has been
    // handled. All three clicks share one fragment method, which tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_location, "method 'onViewClicked'");
    view7f0a0175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_call, "method 'onViewClicked'");
    view7f0a015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OutletsMapFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;
    target.mNearestTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.mDetailLayout = null;

    // Removing the listeners drops the anonymous listener classes' hold on the fragment.
    view7f0a0199.setOnClickListener(null);
    view7f0a0199 = null;
    view7f0a0175.setOnClickListener(null);
    view7f0a0175 = null;
    view7f0a015a.setOnClickListener(null);
    view7f0a015a = null;
  }
}
