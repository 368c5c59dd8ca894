/*
 * Connects a ControllerActivity to its layout. The constructor looks up each required view by id,
 * stores typed references in the activity's fields, and attaches click listeners that forward to
 * the activity's onClick or onViewClicked. Each view that carries a listener is also kept in this
 * object's own fields, so unbind can later detach that listener. The activity's layout must
 * already be in place when the binding is built. unbind may run only once, and after it the
 * activity's bound fields are null.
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

public class ControllerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ControllerActivity target;

  /**
   * Each View field here holds a clicked view so unbind can remove its listener. mImgBackView and
   * mTvSaveView exist only for that, since the activity has no fields for those two views.
   */
  private View mSoftRbView;

  private View mComfortRbView;

  private View mPowerfulRbView;

  private View mSoftResetRbView;

  private View mHardResetRbView;

  private View mHandRbView;

  private View mAutomaticRbView;

  private View mImgBackView;

  private View mTvSaveView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or a required lookup fails.
   */
  public ControllerActivity_ViewBinding(ControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id raises IllegalStateException naming the field or method
   * given in the description string. Each radio button is found once as a plain View, cast to
   * RadioButton for the field, and reused for the listener.
   */
  public ControllerActivity_ViewBinding(final ControllerActivity target, View source) {
    this.target = target;

    View view;
    target.mAbsTv = Utils.findRequiredViewAsType(source, R.id.tv_abs, "field 'mAbsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_soft, "field 'mSoftRb' and method 'onClick'");
    target.mSoftRb = Utils.castView(view, R.id.rb_soft, "field 'mSoftRb'", RadioButton.class);
    mSoftRbView = view;
    // Clicks go through DebouncingOnClickListener, so a rapid repeat tap is dropped before it
    // reaches target.onClick. All seven radio buttons share that one handler, which must tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_comfort, "field 'mComfortRb' and method 'onClick'");
    target.mComfortRb = Utils.castView(view, R.id.rb_comfort, "field 'mComfortRb'", RadioButton.class);
    mComfortRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_powerful, "field 'mPowerfulRb' and method 'onClick'");
    target.mPowerfulRb = Utils.castView(view, R.id.rb_powerful, "field 'mPowerfulRb'", RadioButton.class);
    mPowerfulRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.mAbsLayout = Utils.findRequiredViewAsType(source, R.id.layout_abs, "field 'mAbsLayout'", LinearLayout.class);
    target.mStartAccelerationTv = Utils.findRequiredViewAsType(source, R.id.tv_start_acceleration, "field 'mStartAccelerationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_soft_reset, "field 'mSoftResetRb' and method 'onClick'");
    target.mSoftResetRb = Utils.castView(view, R.id.rb_soft_reset, "field 'mSoftResetRb'", RadioButton.class);
    mSoftResetRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hard_reset, "field 'mHardResetRb' and method 'onClick'");
    target.mHardResetRb = Utils.castView(view, R.id.rb_hard_reset, "field 'mHardResetRb'", RadioButton.class);
    mHardResetRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.mStartAccelerationLayout = Utils.findRequiredViewAsType(source, R.id.layout_start_acceleration, "field 'mStartAccelerationLayout'", LinearLayout.class);
    target.mShiftSettingsTv = Utils.findRequiredViewAsType(source, R.id.tv_shift_settings, "field 'mShiftSettingsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_hand, "field 'mHandRb' and method 'onClick'");
    target.mHandRb = Utils.castView(view, R.id.rb_hand, "field 'mHandRb'", RadioButton.class);
    mHandRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_automatic, "field 'mAutomaticRb' and method 'onClick'");
    target.mAutomaticRb = Utils.castView(view, R.id.rb_automatic, "field 'mAutomaticRb'", RadioButton.class);
    mAutomaticRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.mShiftSettingsLayout = Utils.findRequiredViewAsType(source, R.id.layout_shift_settings, "field 'mShiftSettingsLayout'", LinearLayout.class);
    // The back image and save text are bound only for clicks, not to fields, and they route to
    // onViewClicked instead of onClick.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    mImgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    mTvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is cleared before anything else, so a second call hits the null check and throws
    // rather than clearing twice.
    ControllerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy, so activity
    // code that runs after unbind sees null in them.
    target.mAbsTv = null;
    target.mSoftRb = null;
    target.mComfortRb = null;
    target.mPowerfulRb = null;
    target.mAbsLayout = null;
    target.mStartAccelerationTv = null;
    target.mSoftResetRb = null;
    target.mHardResetRb = null;
    target.mStartAccelerationLayout = null;
    target.mShiftSettingsTv = null;
    target.mHandRb = null;
    target.mAutomaticRb = null;
    target.mShiftSettingsLayout = null;

    // Listeners are removed from the stored views because each listener holds the final target and
    // would otherwise keep calling into the released activity.
    mSoftRbView.setOnClickListener(null);
    mSoftRbView = null;
    mComfortRbView.setOnClickListener(null);
    mComfortRbView = null;
    mPowerfulRbView.setOnClickListener(null);
    mPowerfulRbView = null;
    mSoftResetRbView.setOnClickListener(null);
    mSoftResetRbView = null;
    mHardResetRbView.setOnClickListener(null);
    mHardResetRbView = null;
    mHandRbView.setOnClickListener(null);
    mHandRbView = null;
    mAutomaticRbView.setOnClickListener(null);
    mAutomaticRbView = null;
    mImgBackView.setOnClickListener(null);
    mImgBackView = null;
    mTvSaveView.setOnClickListener(null);
    mTvSaveView = null;
  }
}
