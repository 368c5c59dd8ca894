/*
 * Binds TheftActivity's sensitivity label, its three sensitivity radio buttons and its layout, and
 * routes taps to two handlers. The radio buttons forward to target.onClick, while back and save
 * forward to target.onViewClicked, each through a debouncing listener. unbind nulls the five
 * fields and removes all five listeners, and it throws if the binding was already cleared.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the alarm-sensitivity views. The three sensitivity radio buttons call onClick and the
 * back and save buttons call onViewClicked; both handlers tell views apart by id.
 */
public class TheftActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind and used as the already-cleared check.
   */
  private TheftActivity target;

  /**
   * Kept for unbind only. Back and save have no activity field, and the radio buttons' activity
   * fields are cleared separately.
   */
  private View rbDonotDisturbView;

  private View rbWarnView;

  private View rbStandardView;

  private View imgBackView;

  private View tvSaveView;

  public TheftActivity_ViewBinding(TheftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TheftActivity_ViewBinding(final TheftActivity target, View source) {
    this.target = target;

    View view;
    // The label is bound first but gets no listener.
    target.mAlarmSensitivityTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm_sensitivity, "field 'mAlarmSensitivityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_donot_disturb, "field 'mDonotDisturbRb' and method 'onClick'");
    target.mDonotDisturbRb = Utils.castView(view, R.id.rb_donot_disturb, "field 'mDonotDisturbRb'", RadioButton.class);
    rbDonotDisturbView = view;
    // A radio button tap goes to onClick, not onViewClicked. The debounce drops a tap that comes
    // while another is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_warn, "field 'mWarnRb' and method 'onClick'");
    target.mWarnRb = Utils.castView(view, R.id.rb_warn, "field 'mWarnRb'", RadioButton.class);
    rbWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_standard, "field 'mStandardRb' and method 'onClick'");
    target.mStandardRb = Utils.castView(view, R.id.rb_standard, "field 'mStandardRb'", RadioButton.class);
    rbStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The sensitivity container is bound without a listener.
    target.mAlarmSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.layout_alarm_sensitivity, "field 'mAlarmSensitivityLayout'", LinearLayout.class);
    // Back and save share onViewClicked, which must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TheftActivity target = this.target;
    // A second unbind throws instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarmSensitivityTv = null;
    target.mDonotDisturbRb = null;
    target.mWarnRb = null;
    target.mStandardRb = null;
    target.mAlarmSensitivityLayout = null;

    // Each listener is removed before its reference is dropped, releasing the listener's hold on
    // target.
    rbDonotDisturbView.setOnClickListener(null);
    rbDonotDisturbView = null;
    rbWarnView.setOnClickListener(null);
    rbWarnView = null;
    rbStandardView.setOnClickListener(null);
    rbStandardView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
