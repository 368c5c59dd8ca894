/*
 * Attaches PlateActivity's seven SwitchButton fields and its back-arrow click to views under a
 * root view; this is the class ButterKnife.bind(activity) uses for PlateActivity. The one-argument
 * constructor searches the window's decor view, so setContentView has to come first, as
 * PlateActivity.initView does. unbind detaches everything set here and may be called only once; a
 * second call throws IllegalStateException.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.kyleduo.switchbutton.SwitchButton;

public class PlateActivity_ViewBinding implements Unbinder {
  private PlateActivity target;

  private View imgBackView;

  public PlateActivity_ViewBinding(PlateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlateActivity_ViewBinding(final PlateActivity target, View view) {
    this.target = target;

    // Each lookup throws at bind time if its id is missing from the bound layout or is not a
    // SwitchButton, so a layout change fails when the screen opens rather than later through a
    // null field.
    target.mTheftAlarmSb = Utils.findRequiredViewAsType(view, R.id.sb_theft_alarm, "field 'mTheftAlarmSb'", SwitchButton.class);
    target.mStartSb = Utils.findRequiredViewAsType(view, R.id.sb_start, "field 'mStartSb'", SwitchButton.class);
    target.mMapSb = Utils.findRequiredViewAsType(view, R.id.sb_map, "field 'mMapSb'", SwitchButton.class);
    target.mTrackSb = Utils.findRequiredViewAsType(view, R.id.sb_track, "field 'mTrackSb'", SwitchButton.class);
    target.mRidingDataSb = Utils.findRequiredViewAsType(view, R.id.sb_riding_data, "field 'mRidingDataSb'", SwitchButton.class);
    target.mScooterSettingsSb = Utils.findRequiredViewAsType(view, R.id.sb_scooter_settings, "field 'mScooterSettingsSb'", SwitchButton.class);
    target.mTutorialSb = Utils.findRequiredViewAsType(view, R.id.sb_tutorial, "field 'mTutorialSb'", SwitchButton.class);
    // The view parameter is reused for the back arrow, so every field lookup above must run first
    // because each searches the original root.
    view = Utils.findRequiredView(view, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mTheftAlarmSb = null;
    target.mStartSb = null;
    target.mMapSb = null;
    target.mTrackSb = null;
    target.mRidingDataSb = null;
    target.mScooterSettingsSb = null;
    target.mTutorialSb = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity
    // before the view field is cleared.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
