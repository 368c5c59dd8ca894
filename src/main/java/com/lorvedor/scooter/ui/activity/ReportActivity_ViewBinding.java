/*
 * Connects ReportActivity's view fields and its onViewClicked handler to views found under a given
 * root view. The constructor looks up each view by id, casts it to its field's type and stores it
 * in the target. For the four section layouts and the back image, it installs a
 * DebouncingOnClickListener that forwards to onViewClicked, and it keeps its own references to
 * those five views. unbind nulls the target's fields, detaches the five listeners, and throws
 * IllegalStateException if called a second time.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and cleared first there, so a repeated unbind can be detected.
   */
  private ReportActivity target;

  /**
   * Kept only so unbind can remove their click listeners, since the back image has no field in the
   * activity to reach it by.
   */
  private View layoutDynamicView;
  private View layoutPowerView;
  private View layoutTheftView;
  private View layoutCommunicationView;
  private View backView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * for the lookups to succeed.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.mDynamicTv = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'mDynamicTv'", TextView.class);
    target.mDynamicResultImg = Utils.findRequiredViewAsType(source, R.id.img_dynamic_result, "field 'mDynamicResultImg'", ImageView.class);
    target.mDynamicRv = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'mDynamicRv'", RecyclerView.class);
    target.mPowerSupplyTv = Utils.findRequiredViewAsType(source, R.id.tv_power_supply, "field 'mPowerSupplyTv'", TextView.class);
    target.mPowerSupplyResultImg = Utils.findRequiredViewAsType(source, R.id.img_power_supply_result, "field 'mPowerSupplyResultImg'", ImageView.class);
    target.mPowerSupplyRv = Utils.findRequiredViewAsType(source, R.id.rv_power_supply, "field 'mPowerSupplyRv'", RecyclerView.class);
    target.mTheftTv = Utils.findRequiredViewAsType(source, R.id.tv_theft, "field 'mTheftTv'", TextView.class);
    target.mTheftResultImg = Utils.findRequiredViewAsType(source, R.id.img_theft_result, "field 'mTheftResultImg'", ImageView.class);
    target.mTheftRv = Utils.findRequiredViewAsType(source, R.id.rv_theft, "field 'mTheftRv'", RecyclerView.class);
    target.mCommunicationTv = Utils.findRequiredViewAsType(source, R.id.tv_communication, "field 'mCommunicationTv'", TextView.class);
    target.mCommunicationResultImg = Utils.findRequiredViewAsType(source, R.id.img_communication_result, "field 'mCommunicationResultImg'", ImageView.class);
    target.mCommunicationRv = Utils.findRequiredViewAsType(source, R.id.rv_communication, "field 'mCommunicationRv'", RecyclerView.class);
    // The section layouts are looked up once as plain Views for the listener, then cast for the
    // field, so the listener and the field share one object.
    view = Utils.findRequiredView(source, R.id.layout_dynamic, "field 'layoutDynamic' and method 'onViewClicked'");
    target.layoutDynamic = Utils.castView(view, R.id.layout_dynamic, "field 'layoutDynamic'", LinearLayout.class);
    layoutDynamicView = view;
    // Passes the clicked view through, so onViewClicked's switch on getId picks the section.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_power, "field 'layoutPower' and method 'onViewClicked'");
    target.layoutPower = Utils.castView(view, R.id.layout_power, "field 'layoutPower'", LinearLayout.class);
    layoutPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_theft, "field 'layoutTheft' and method 'onViewClicked'");
    target.layoutTheft = Utils.castView(view, R.id.layout_theft, "field 'layoutTheft'", LinearLayout.class);
    layoutTheftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_communication, "field 'layoutCommunication' and method 'onViewClicked'");
    target.layoutCommunication = Utils.castView(view, R.id.layout_communication, "field 'layoutCommunication'", LinearLayout.class);
    layoutCommunicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back image is bound only for its click, so it is stored here and not in the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from reaching views after unbind.
    target.mDynamicTv = null;
    target.mDynamicResultImg = null;
    target.mDynamicRv = null;
    target.mPowerSupplyTv = null;
    target.mPowerSupplyResultImg = null;
    target.mPowerSupplyRv = null;
    target.mTheftTv = null;
    target.mTheftResultImg = null;
    target.mTheftRv = null;
    target.mCommunicationTv = null;
    target.mCommunicationResultImg = null;
    target.mCommunicationRv = null;
    target.layoutDynamic = null;
    target.layoutPower = null;
    target.layoutTheft = null;
    target.layoutCommunication = null;

    // Removing each listener drops its reference to the activity, whose onViewClicked it would
    // otherwise still call.
    layoutDynamicView.setOnClickListener(null);
    layoutDynamicView = null;
    layoutPowerView.setOnClickListener(null);
    layoutPowerView = null;
    layoutTheftView.setOnClickListener(null);
    layoutTheftView = null;
    layoutCommunicationView.setOnClickListener(null);
    layoutCommunicationView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
