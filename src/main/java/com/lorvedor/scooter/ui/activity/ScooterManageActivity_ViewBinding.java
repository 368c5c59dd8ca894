/*
 * Connects ScooterManageActivity's layout to its fields and its click handling. The constructor
 * looks up each required view under a root view and writes the text and image views into the
 * activity's fields. It also attaches a debouncing click listener to nine views, and every one of
 * them forwards to the activity's single onViewClicked method. Those nine views are also kept in
 * this object's own fields so that unbind can detach their listeners later. unbind must follow
 * construction and may run only once; it clears the activity's fields and the listeners so the
 * views no longer reach the activity.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ScooterManageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ScooterManageActivity target;

  /**
   * Views that get a listener are held here as well as in the activity. All of them except the one
   * at tv_unbound have no activity field, and unbind still needs them to remove their listeners.
   */
  private View view7f0a03b8;

  private View view7f0a01b7;

  private View view7f0a0157;

  private View view7f0a01ad;

  private View view7f0a0087;

  private View view7f0a01a0;

  private View view7f0a01d7;

  private View view7f0a01e0;

  private View view7f0a01dd;

  public ScooterManageActivity_ViewBinding(ScooterManageActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view is set; otherwise every required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  public ScooterManageActivity_ViewBinding(final ScooterManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or if
    // the view is not of the given class. The quoted text names the field in that error message.
    target.mScooterNameTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_name, "field 'mScooterNameTv'", TextView.class);
    target.mScooterModelTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_model, "field 'mScooterModelTv'", TextView.class);
    target.mScooterCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_id_code, "field 'mScooterCodeTv'", TextView.class);
    target.mScooterDeviceNoTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_deviceNo, "field 'mScooterDeviceNoTv'", TextView.class);
    target.mScooterMotorNoTv = Utils.findRequiredViewAsType(source, R.id.tv_scooter_motorNo, "field 'mScooterMotorNoTv'", TextView.class);
    target.mVCUVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_vcu_version, "field 'mVCUVersionTv'", TextView.class);
    target.mVCUVersionImg = Utils.findRequiredViewAsType(source, R.id.mVCUVersionImg, "field 'mVCUVersionImg'", ImageView.class);
    target.mGPSTime = Utils.findRequiredViewAsType(source, R.id.tv_gps_time, "field 'mGPSTime'", TextView.class);
    target.mGSMTime = Utils.findRequiredViewAsType(source, R.id.tv_gsm_time, "field 'mGSMTime'", TextView.class);
    target.mQRcodeImg = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'mQRcodeImg'", ImageView.class);
    // This view is found once and serves both a field and a click listener. The description names
    // both uses, so a lookup failure reports both.
    view = Utils.findRequiredView(source, R.id.tv_unbound, "field 'mUnboundTv' and method 'onViewClicked'");
    // castView checks that the view found just above is a TextView and throws
    // IllegalStateException if it is not.
    target.mUnboundTv = Utils.castView(view, R.id.tv_unbound, "field 'mUnboundTv'", TextView.class);
    view7f0a03b8 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // posted back on the main thread. Every listener here passes the clicked view along, so
    // onViewClicked has to tell the nine views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Battery text and image views are bound for display only; they get no listener here.
    target.mBatteryCapacityTv = Utils.findRequiredViewAsType(source, R.id.mBatteryCapacityTv, "field 'mBatteryCapacityTv'", TextView.class);
    target.mBatteryVoltageTv = Utils.findRequiredViewAsType(source, R.id.mBatteryVoltageTv, "field 'mBatteryVoltageTv'", TextView.class);
    target.mBatteryCapacityImg = Utils.findRequiredViewAsType(source, R.id.mBatteryCapacityImg, "field 'mBatteryCapacityImg'", ImageView.class);
    target.mBatteryVoltageImg = Utils.findRequiredViewAsType(source, R.id.mBatteryVoltageImg, "field 'mBatteryVoltageImg'", ImageView.class);
    target.mBatteryTypeTv = Utils.findRequiredViewAsType(source, R.id.mBatteryTypeTv, "field 'mBatteryTypeTv'", TextView.class);
    target.mBatteryTypeImg = Utils.findRequiredViewAsType(source, R.id.mBatteryTypeImg, "field 'mBatteryTypeImg'", ImageView.class);
    // From here on, views are bound only for clicks, and the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.layout_vcu_version, "method 'onViewClicked'");
    view7f0a01b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scooter_name, "method 'onViewClicked'");
    view7f0a01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "method 'onViewClicked'");
    view7f0a0087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_id_code, "method 'onViewClicked'");
    view7f0a01a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBatteryCapacityLy, "method 'onViewClicked'");
    view7f0a01d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBatteryVoltageLy, "method 'onViewClicked'");
    view7f0a01e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBatteryTypeLy, "method 'onViewClicked'");
    view7f0a01dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScooterManageActivity target = this.target;
    // The target is read and cleared before any field is touched, so a repeated call fails here
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding its views after unbind; any later read
    // of them gives null.
    target.mScooterNameTv = null;
    target.mScooterModelTv = null;
    target.mScooterCodeTv = null;
    target.mScooterDeviceNoTv = null;
    target.mScooterMotorNoTv = null;
    target.mVCUVersionTv = null;
    target.mVCUVersionImg = null;
    target.mGPSTime = null;
    target.mGSMTime = null;
    target.mQRcodeImg = null;
    target.mUnboundTv = null;
    target.mBatteryCapacityTv = null;
    target.mBatteryVoltageTv = null;
    target.mBatteryCapacityImg = null;
    target.mBatteryVoltageImg = null;
    target.mBatteryTypeTv = null;
    target.mBatteryTypeImg = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captured the final target parameter and so holds the activity.
    view7f0a03b8.setOnClickListener(null);
    view7f0a03b8 = null;
    view7f0a01b7.setOnClickListener(null);
    view7f0a01b7 = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a01ad.setOnClickListener(null);
    view7f0a01ad = null;
    view7f0a0087.setOnClickListener(null);
    view7f0a0087 = null;
    view7f0a01a0.setOnClickListener(null);
    view7f0a01a0 = null;
    view7f0a01d7.setOnClickListener(null);
    view7f0a01d7 = null;
    view7f0a01e0.setOnClickListener(null);
    view7f0a01e0 = null;
    view7f0a01dd.setOnClickListener(null);
    view7f0a01dd = null;
  }
}
