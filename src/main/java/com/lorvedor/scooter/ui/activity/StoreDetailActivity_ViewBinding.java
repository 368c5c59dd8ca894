/*
 * Wires StoreDetailActivity's store fields to views in its layout and sends taps to one handler.
 * The constructor finds each required view by id and casts the ones the activity keeps. It gives
 * the five clickable views a debouncing listener that calls target.onViewClicked with the tapped
 * view. unbind clears the activity's fields and removes those listeners, and it may run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.StarBar;

/**
 * Binds the store header and detail text views and the StarBar. The map view is looked up by the
 * activity itself. Back, collect, evaluation, repair and address taps call onViewClicked.
 */
public class StoreDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as used up.
   */
  private StoreDetailActivity target;

  /**
   * These are held only so unbind can detach listeners. Four of the five clickable views have no
   * field on the activity.
   */
  private View tvCollectView;

  private View imgBackView;

  private View layoutEvaluationView;

  private View btnRepairView;

  private View layoutAddressView;

  /**
   * Searches the window's decor view, so the content layout must already be set.
   */
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreDetailActivity_ViewBinding(final StoreDetailActivity target, View source) {
    this.target = target;

    View view;
    // The collect label is both a field on the activity and a tap target. The description string
    // names both, for the exception thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mCollectTv' and method 'onViewClicked'");
    target.mCollectTv = Utils.castView(view, R.id.tv_collect, "field 'mCollectTv'", TextView.class);
    tvCollectView = view;
    // Each listener forwards the raw view, so onViewClicked must dispatch on its id. Debouncing
    // drops a tap made while another is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text fields and the StarBar are bound without listeners.
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mShopHoursTv = Utils.findRequiredViewAsType(source, R.id.tv_shop_hours, "field 'mShopHoursTv'", TextView.class);
    target.mTelephoneTv = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'mTelephoneTv'", TextView.class);
    target.mServiceStyleTv = Utils.findRequiredViewAsType(source, R.id.tv_service_style, "field 'mServiceStyleTv'", TextView.class);
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_evaluation, "method 'onViewClicked'");
    layoutEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repair, "method 'onViewClicked'");
    btnRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoreDetailActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectTv = null;
    target.mDistanceTv = null;
    target.mAddressTv = null;
    target.mShopHoursTv = null;
    target.mTelephoneTv = null;
    target.mServiceStyleTv = null;
    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;

    // Detaching each listener drops the anonymous class's hold on target before the reference is
    // cleared.
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    layoutEvaluationView.setOnClickListener(null);
    layoutEvaluationView = null;
    btnRepairView.setOnClickListener(null);
    btnRepairView = null;
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
  }
}
