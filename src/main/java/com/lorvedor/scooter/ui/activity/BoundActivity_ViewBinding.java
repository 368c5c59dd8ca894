/*
 * Looks up the views of BoundActivity's layout, stores them in the activity's fields, and sends
 * clicks on eight of them to the single onViewClicked method through debouncing listeners. The
 * constructor does all the lookups and wiring at once. A missing id or a wrong view type makes the
 * ButterKnife Utils calls throw an IllegalStateException that names the field. The clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners later, and
 * unbind may run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class BoundActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private BoundActivity target;

  /**
   * One of these fields is kept for each clickable view, so unbind can still reach the view to
   * remove its listener after the activity fields have been nulled.
   */
  private View imgBackView;

  private View tvGuideView;

  private View imgIntroduceView;

  private View imgScanView;

  private View btnSubmitView;

  private View rlBatteryCapacityView;

  private View rlBatteryVoltageView;

  private View rlBatteryTypeView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public BoundActivity_ViewBinding(BoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoundActivity_ViewBinding(final BoundActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the id is absent. The same
    // View is then cast to the field type, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before its pending re-enable
    // has run, then forwards to doClick. All eight views share onViewClicked, which has to tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guide, "field 'mGuideTv' and method 'onViewClicked'");
    target.mGuideTv = Utils.castView(view, R.id.tv_guide, "field 'mGuideTv'", TextView.class);
    tvGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_introduce, "field 'mIntroduceImg' and method 'onViewClicked'");
    target.mIntroduceImg = Utils.castView(view, R.id.img_introduce, "field 'mIntroduceImg'", ImageView.class);
    imgIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept in this
    // object, since unbind has no listener to remove for them.
    target.mDeviceNoEt = Utils.findRequiredViewAsType(source, R.id.et_device_id, "field 'mDeviceNoEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'mScanImg' and method 'onViewClicked'");
    target.mScanImg = Utils.castView(view, R.id.img_scan, "field 'mScanImg'", ImageView.class);
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBatteryCapacityTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_capacity, "field 'mBatteryCapacityTv'", TextView.class);
    target.mBatteryVoltageTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_voltage, "field 'mBatteryVoltageTv'", TextView.class);
    // The rl_ ids are cast to LinearLayout, so the layout must declare these views as LinearLayout
    // or the cast throws.
    view = Utils.findRequiredView(source, R.id.rl_battery_capacity, "field 'mBatteryCapacityLy' and method 'onViewClicked'");
    target.mBatteryCapacityLy = Utils.castView(view, R.id.rl_battery_capacity, "field 'mBatteryCapacityLy'", LinearLayout.class);
    rlBatteryCapacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_battery_voltage, "field 'mBatteryVoltageLy' and method 'onViewClicked'");
    target.mBatteryVoltageLy = Utils.castView(view, R.id.rl_battery_voltage, "field 'mBatteryVoltageLy'", LinearLayout.class);
    rlBatteryVoltageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBatteryGuideTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_guide, "field 'mBatteryGuideTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_battery_type, "field 'mBatteryTypeLy' and method 'onViewClicked'");
    target.mBatteryTypeLy = Utils.castView(view, R.id.rl_battery_type, "field 'mBatteryTypeLy'", LinearLayout.class);
    rlBatteryTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBatteryTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_type, "field 'mBatteryTypeTv'", TextView.class);
    target.mDvcLinearLayout = Utils.findRequiredViewAsType(source, R.id.dvcLl, "field 'mDvcLinearLayout'", LinearLayout.class);
    target.mEdDvc = Utils.findRequiredViewAsType(source, R.id.et_dvc, "field 'mEdDvc'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copying target and then nulling the field first makes a second call throw instead of
    // repeating the cleanup.
    BoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops the activity from holding views of a torn-down hierarchy,
    // so the activity must not use these fields after unbind.
    target.mBackImg = null;
    target.mGuideTv = null;
    target.mIntroduceImg = null;
    target.mDeviceNoEt = null;
    target.mScanImg = null;
    target.mSubmitBtn = null;
    target.mBatteryCapacityTv = null;
    target.mBatteryVoltageTv = null;
    target.mBatteryCapacityLy = null;
    target.mBatteryVoltageLy = null;
    target.mBatteryGuideTv = null;
    target.mBatteryTypeLy = null;
    target.mBatteryTypeTv = null;
    target.mDvcLinearLayout = null;
    target.mEdDvc = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvGuideView.setOnClickListener(null);
    tvGuideView = null;
    imgIntroduceView.setOnClickListener(null);
    imgIntroduceView = null;
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    rlBatteryCapacityView.setOnClickListener(null);
    rlBatteryCapacityView = null;
    rlBatteryVoltageView.setOnClickListener(null);
    rlBatteryVoltageView = null;
    rlBatteryTypeView.setOnClickListener(null);
    rlBatteryTypeView = null;
  }
}
