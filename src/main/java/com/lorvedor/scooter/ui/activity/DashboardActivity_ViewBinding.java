/*
 * Binds DashboardActivity's dashboard image, four colour or theme radio buttons, backlight
 * brightness seek bar and two layouts. Clicks on the four radios, back and save go to one
 * onViewClicked(View). The seek bar and the layouts get no listeners. unbind() nulls all eight
 * fields, then detaches six listeners through the private copies. It throws if called twice.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.jaygoo.widget.RangeSeekBar;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  /**
   * Six views carry listeners, but only the four radios also have activity fields. backClickView
   * and saveClickView are the only references to those two.
   */
  private View whiteClickView;
  private View blueClickView;
  private View greenClickView;
  private View themeClickView;
  private View backClickView;
  private View saveClickView;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order, and each throws on a missing id. If the layout lacks several ids,
   * the exception names the first one reached, starting with img_dashboard.
   */
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    target.mDashboardImg = Utils.findRequiredViewAsType(source, R.id.img_dashboard, "field 'mDashboardImg'", ImageView.class);
    // The white, blue and green radios share one handler with theme. The activity has to check v's
    // id to see which choice was tapped.
    view = Utils.findRequiredView(source, R.id.rb_white, "field 'mWhiteRb' and method 'onViewClicked'");
    target.mWhiteRb = Utils.castView(view, R.id.rb_white, "field 'mWhiteRb'", RadioButton.class);
    whiteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue, "field 'mBlueRb' and method 'onViewClicked'");
    target.mBlueRb = Utils.castView(view, R.id.rb_blue, "field 'mBlueRb'", RadioButton.class);
    blueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_green, "field 'mGreenRb' and method 'onViewClicked'");
    target.mGreenRb = Utils.castView(view, R.id.rb_green, "field 'mGreenRb'", RadioButton.class);
    greenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Theme is handled like the colour radios, but it is a separate field, so the activity can
    // read its checked state apart from the three colours.
    view = Utils.findRequiredView(source, R.id.rb_theme, "field 'mThemeRb' and method 'onViewClicked'");
    target.mThemeRb = Utils.castView(view, R.id.rb_theme, "field 'mThemeRb'", RadioButton.class);
    themeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The seek bar and the two layouts are only looked up. Any change listener on the seek bar,
    // and any showing or hiding of mColorLayout and mBrightnessLayout, is up to the activity after
    // binding.
    target.mBacklightBrightnessRsb = Utils.findRequiredViewAsType(source, R.id.rsb_backlight_brightness, "field 'mBacklightBrightnessRsb'", RangeSeekBar.class);
    target.mColorLayout = Utils.findRequiredViewAsType(source, R.id.layout_color, "field 'mColorLayout'", LinearLayout.class);
    target.mBrightnessLayout = Utils.findRequiredViewAsType(source, R.id.layout_brightness, "field 'mBrightnessLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Save is clickable but has no field, unlike the save text in the connect settings screen, so
    // the activity can only react to it through v.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind() fails at the check rather than calling
    // setOnClickListener on views already nulled.
    this.target = null;

    target.mDashboardImg = null;
    target.mWhiteRb = null;
    target.mBlueRb = null;
    target.mGreenRb = null;
    target.mThemeRb = null;
    target.mBacklightBrightnessRsb = null;
    target.mColorLayout = null;
    target.mBrightnessLayout = null;

    // Detaching all six listeners drops the anonymous classes that hold the final target; without
    // this, the views would keep the activity reachable after unbind().
    whiteClickView.setOnClickListener(null);
    whiteClickView = null;
    blueClickView.setOnClickListener(null);
    blueClickView = null;
    greenClickView.setOnClickListener(null);
    greenClickView = null;
    themeClickView.setOnClickListener(null);
    themeClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
