/*
 * Wires FirmwareUpgradeActivity to its layout. The constructor looks up six required version
 * labels and stores them in the activity's fields. It then attaches debounced click listeners to
 * the back icon, the six module rows and the introduction icon, and each listener forwards the
 * tapped view to onViewClicked. unbind clears those fields, removes every listener and drops the
 * stored views, and it can be called once only.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the six version labels; back, the six module rows and the introduction icon call
 * onViewClicked.
 */
public class FirmwareUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FirmwareUpgradeActivity target;

  private View imgBackView;

  private View layoutControllerView;

  private View layoutVcuView;

  private View layoutDashboardView;

  private View layoutTheftMachineView;

  private View layoutBatteryBmsView;

  private View layoutLightingControllerView;

  private View imgIntroduceView;

  public FirmwareUpgradeActivity_ViewBinding(FirmwareUpgradeActivity target) {
    // With this constructor, the lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareUpgradeActivity_ViewBinding(final FirmwareUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a TextView throws here, and the quoted field name appears
    // in the error message.
    target.mControllerTv = Utils.findRequiredViewAsType(source, R.id.tv_controller, "field 'mControllerTv'", TextView.class);
    target.mVcuTv = Utils.findRequiredViewAsType(source, R.id.tv_vcu, "field 'mVcuTv'", TextView.class);
    target.mDashboardTv = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'mDashboardTv'", TextView.class);
    target.mTheftMachineTv = Utils.findRequiredViewAsType(source, R.id.tv_theft_machine, "field 'mTheftMachineTv'", TextView.class);
    target.mBatteryBmsTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_bms, "field 'mBatteryBmsTv'", TextView.class);
    // All six labels are assigned before any listener is attached, so the fields are set by the
    // time a click can arrive.
    target.mLightingControllerTv = Utils.findRequiredViewAsType(source, R.id.tv_lighting_controller, "field 'mLightingControllerTv'", TextView.class);
    // Each clickable view is kept in its own field only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The debounce lets one click through and ignores further clicks until it has been handled,
    // which prevents double navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The six module rows share the same handler, so onViewClicked must tell them apart by
    // v.getId().
    view = Utils.findRequiredView(source, R.id.layout_controller, "method 'onViewClicked'");
    layoutControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vcu, "method 'onViewClicked'");
    layoutVcuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dashboard, "method 'onViewClicked'");
    layoutDashboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_theft_machine, "method 'onViewClicked'");
    layoutTheftMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_battery_bms, "method 'onViewClicked'");
    layoutBatteryBmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lighting_controller, "method 'onViewClicked'");
    layoutLightingControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The introduction icon is bound the same way as the rows and also ends up in onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_introduce, "method 'onViewClicked'");
    imgIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareUpgradeActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binder no longer refers to the activity.
    this.target = null;

    // Clearing the label fields lets the views be collected after the activity is torn down.
    target.mControllerTv = null;
    target.mVcuTv = null;
    target.mDashboardTv = null;
    target.mTheftMachineTv = null;
    target.mBatteryBmsTv = null;
    target.mLightingControllerTv = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that capture the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    layoutControllerView.setOnClickListener(null);
    layoutControllerView = null;
    layoutVcuView.setOnClickListener(null);
    layoutVcuView = null;
    layoutDashboardView.setOnClickListener(null);
    layoutDashboardView = null;
    layoutTheftMachineView.setOnClickListener(null);
    layoutTheftMachineView = null;
    layoutBatteryBmsView.setOnClickListener(null);
    layoutBatteryBmsView = null;
    layoutLightingControllerView.setOnClickListener(null);
    layoutLightingControllerView = null;
    imgIntroduceView.setOnClickListener(null);
    imgIntroduceView = null;
  }
}
