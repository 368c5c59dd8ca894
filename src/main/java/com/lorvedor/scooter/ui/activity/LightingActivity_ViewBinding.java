/*
 * Binds LightingActivity's views to its fields and sends clicks on four of them to
 * target.onViewClicked. The constructor looks up each id under the root view and assigns it to the
 * matching activity field. It also keeps the four clickable views in its own fields, which lets
 * unbind detach their listeners after clearing the activity's fields. An instance binds once and
 * can be unbound once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.ColorPicker;
import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * LightingActivity 视图控制层 ButterKnife
 **/
public class LightingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that to reject a second
   * call.
   */
  private LightingActivity target;

  /**
   * These four hold the views that got click listeners, so unbind can still reach them after the
   * activity's own fields are set to null.
   */
  private View mBackImgView;
  private View mSaveTvView;
  private View mAtmosphereLayoutView;
  private View mBrakeLayoutView;

  public LightingActivity_ViewBinding(LightingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LightingActivity_ViewBinding(final LightingActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that findRequiredView raises when the id is
    // missing from the layout. castView fails the same way when the view is not of the requested
    // class.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    mBackImgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, and then hands the
    // clicked view to the activity's single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSaveTv' and method 'onViewClicked'");
    target.mSaveTv = Utils.castView(view, R.id.tv_save, "field 'mSaveTv'", TextView.class);
    mSaveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only need a field and no listener use findRequiredViewAsType, which does the
    // lookup and the cast in one call.
    target.mAtmosphereTv = Utils.findRequiredViewAsType(source, R.id.tv_atmosphere, "field 'mAtmosphereTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_atmosphere, "field 'mAtmosphereLayout' and method 'onViewClicked'");
    target.mAtmosphereLayout = Utils.castView(view, R.id.ly_atmosphere, "field 'mAtmosphereLayout'", LinearLayout.class);
    mAtmosphereLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mAtmosphereColorLayout = Utils.findRequiredViewAsType(source, R.id.layout_atmosphere_color, "field 'mAtmosphereColorLayout'", LinearLayout.class);
    target.mAutomaticLightingLayout = Utils.findRequiredViewAsType(source, R.id.layout_automatic_lighting, "field 'mAutomaticLightingLayout'", RelativeLayout.class);
    target.mOffDelayLayout = Utils.findRequiredViewAsType(source, R.id.layout_off_delay, "field 'mOffDelayLayout'", RelativeLayout.class);
    target.mColorPickerView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorPickerView'", ColorPicker.class);
    target.mAutomaticLightingSb = Utils.findRequiredViewAsType(source, R.id.sb_automatic_lighting, "field 'mAutomaticLightingSb'", SwitchButton.class);
    target.mOffDelaySb = Utils.findRequiredViewAsType(source, R.id.sb_off_delay, "field 'mOffDelaySb'", SwitchButton.class);
    target.mDelayTimeRsb = Utils.findRequiredViewAsType(source, R.id.rsb_delay_time, "field 'mDelayTimeRsb'", RangeSeekBar.class);
    target.mDelayTimeLayout = Utils.findRequiredViewAsType(source, R.id.ly_delay_time, "field 'mDelayTimeLayout'", LinearLayout.class);
    target.mBrakeTv = Utils.findRequiredViewAsType(source, R.id.tv_brake, "field 'mBrakeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_brake, "field 'mBrakeLayout' and method 'onViewClicked'");
    target.mBrakeLayout = Utils.castView(view, R.id.ly_brake, "field 'mBrakeLayout'", LinearLayout.class);
    mBrakeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LightingActivity target = this.target;
    // A second unbind throws here, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding no longer refers to the activity once
    // unbind returns.
    this.target = null;

    target.mBackImg = null;
    target.mSaveTv = null;
    target.mAtmosphereTv = null;
    target.mAtmosphereLayout = null;
    target.mAtmosphereColorLayout = null;
    target.mAutomaticLightingLayout = null;
    target.mOffDelayLayout = null;
    target.mColorPickerView = null;
    target.mAutomaticLightingSb = null;
    target.mOffDelaySb = null;
    target.mDelayTimeRsb = null;
    target.mDelayTimeLayout = null;
    target.mBrakeTv = null;
    target.mBrakeLayout = null;

    // Removing each listener drops the anonymous listener's reference to the activity. The view
    // fields are then nulled.
    mBackImgView.setOnClickListener(null);
    mBackImgView = null;
    mSaveTvView.setOnClickListener(null);
    mSaveTvView = null;
    mAtmosphereLayoutView.setOnClickListener(null);
    mAtmosphereLayoutView = null;
    mBrakeLayoutView.setOnClickListener(null);
    mBrakeLayoutView = null;
  }
}
