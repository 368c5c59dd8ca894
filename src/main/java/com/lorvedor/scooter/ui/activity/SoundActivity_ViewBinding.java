/*
 * Connects SoundActivity's fields to views in its layout and sends taps to one handler. The
 * constructor finds each view by id and casts it to its field's type. Each clickable view is also
 * kept in a private field and given a debouncing listener that calls target.onViewClicked. unbind
 * reverses this: it nulls the bound fields on the activity and removes every stored listener, so a
 * binding can be cleared only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.lorvedor.scooter.R;

/**
 * Binds the sound-scene radio buttons, the four sound switch rows, the volume layouts and the two
 * RangeSeekBar sliders; back, save, the radio buttons and the switch rows all call onViewClicked.
 */
public class SoundActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private SoundActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners. The activity's own
   * field for the same view is cleared separately.
   */
  private View rbClassicView;

  private View rbFashionView;

  private View rbVintageView;

  private View lyOpenSwView;

  private View lyClosedSwView;

  private View lyAlarmView;

  private View lyCorneringLightingView;

  /**
   * Back and save have no field on the activity, so these references are the only handles this
   * class holds to them.
   */
  private View imgBackView;

  private View tvSaveView;

  /**
   * Uses the window's decor view as the search root, so every id below must already be present in
   * the content set on the activity.
   */
  public SoundActivity_ViewBinding(SoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An id missing from source makes Utils.findRequiredView throw an IllegalStateException that
   * names the field. A view of the wrong type makes castView throw. Either way, a layout change
   * that drops or retypes one of these views fails at bind time rather than later.
   */
  public SoundActivity_ViewBinding(final SoundActivity target, View source) {
    this.target = target;

    // One shared local is reused for each clickable view, in this order: find, cast into the
    // field, remember, attach a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rb_classic, "field 'mClassicRb' and method 'onViewClicked'");
    target.mClassicRb = Utils.castView(view, R.id.rb_classic, "field 'mClassicRb'", RadioButton.class);
    rbClassicView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier debounced tap is still
    // pending, so a fast double tap reaches onViewClicked once. Every listener passes the raw
    // view, so the handler must tell views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_fashion, "field 'mFashionRb' and method 'onViewClicked'");
    target.mFashionRb = Utils.castView(view, R.id.rb_fashion, "field 'mFashionRb'", RadioButton.class);
    rbFashionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_vintage, "field 'mVintageRb' and method 'onViewClicked'");
    target.mVintageRb = Utils.castView(view, R.id.rb_vintage, "field 'mVintageRb'", RadioButton.class);
    rbVintageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_open_sw, "field 'mOpenSwLayout' and method 'onViewClicked'");
    target.mOpenSwLayout = Utils.castView(view, R.id.ly_open_sw, "field 'mOpenSwLayout'", LinearLayout.class);
    lyOpenSwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The label inside each switch row is bound as a plain field with no listener; only its row
    // takes taps.
    target.mOpenSwTv = Utils.findRequiredViewAsType(source, R.id.tv_open_sw, "field 'mOpenSwTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_closed_sw, "field 'mClosedSwLayout' and method 'onViewClicked'");
    target.mClosedSwLayout = Utils.castView(view, R.id.ly_closed_sw, "field 'mClosedSwLayout'", LinearLayout.class);
    lyClosedSwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mClosedSwTv = Utils.findRequiredViewAsType(source, R.id.tv_closed_sw, "field 'mClosedSwTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_alarm, "field 'mAlarmLayout' and method 'onViewClicked'");
    target.mAlarmLayout = Utils.castView(view, R.id.ly_alarm, "field 'mAlarmLayout'", LinearLayout.class);
    lyAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAlarmTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'mAlarmTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_cornering_lighting, "field 'mCorneringLightingLayout' and method 'onViewClicked'");
    target.mCorneringLightingLayout = Utils.castView(view, R.id.ly_cornering_lighting, "field 'mCorneringLightingLayout'", LinearLayout.class);
    lyCorneringLightingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCorneringLightingTv = Utils.findRequiredViewAsType(source, R.id.tv_cornering_lighting, "field 'mCorneringLightingTv'", TextView.class);
    // The layout containers and both RangeSeekBar sliders are bound for the activity to use, with
    // no listeners set on them here.
    target.mSceneModeLayout = Utils.findRequiredViewAsType(source, R.id.layout_scene_mode, "field 'mSceneModeLayout'", LinearLayout.class);
    target.mVolumeSettingsLayout = Utils.findRequiredViewAsType(source, R.id.layout_volume_settings, "field 'mVolumeSettingsLayout'", LinearLayout.class);
    target.mAlarmVolumeLayout = Utils.findRequiredViewAsType(source, R.id.layout_alarm_volume, "field 'mAlarmVolumeLayout'", LinearLayout.class);
    target.mNoticeVolumeLayout = Utils.findRequiredViewAsType(source, R.id.layout_notice_volume, "field 'mNoticeVolumeLayout'", LinearLayout.class);
    target.mAlarmSoundRsb = Utils.findRequiredViewAsType(source, R.id.rsb_alarm_sound, "field 'mAlarmSoundRsb'", RangeSeekBar.class);
    target.mNoticeSoundRsb = Utils.findRequiredViewAsType(source, R.id.rsb_notice_sound, "field 'mNoticeSoundRsb'", RangeSeekBar.class);
    // Back has no activity field, so the view is not cast, only kept for unbind.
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
    SoundActivity target = this.target;
    // A second unbind throws instead of working on references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later call hits the check above.
    this.target = null;

    // Nulling these fields drops the activity's references to the views. Code that reads them
    // after unbind gets a NullPointerException.
    target.mClassicRb = null;
    target.mFashionRb = null;
    target.mVintageRb = null;
    target.mOpenSwLayout = null;
    target.mOpenSwTv = null;
    target.mClosedSwLayout = null;
    target.mClosedSwTv = null;
    target.mAlarmLayout = null;
    target.mAlarmTv = null;
    target.mCorneringLightingLayout = null;
    target.mCorneringLightingTv = null;
    target.mSceneModeLayout = null;
    target.mVolumeSettingsLayout = null;
    target.mAlarmVolumeLayout = null;
    target.mNoticeVolumeLayout = null;
    target.mAlarmSoundRsb = null;
    target.mNoticeSoundRsb = null;

    // Removing each listener breaks the path from the view back to target through the anonymous
    // listener; the local reference is then dropped.
    rbClassicView.setOnClickListener(null);
    rbClassicView = null;
    rbFashionView.setOnClickListener(null);
    rbFashionView = null;
    rbVintageView.setOnClickListener(null);
    rbVintageView = null;
    lyOpenSwView.setOnClickListener(null);
    lyOpenSwView = null;
    lyClosedSwView.setOnClickListener(null);
    lyClosedSwView = null;
    lyAlarmView.setOnClickListener(null);
    lyAlarmView = null;
    lyCorneringLightingView.setOnClickListener(null);
    lyCorneringLightingView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
