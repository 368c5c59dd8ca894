/*
 * Binds SettingsActivity. The tv_cache text view and the layout_connect_settings row become
 * activity fields. Eight views, that row included, get debouncing click listeners that all call
 * onViewClicked with the clicked view. Each of those eight views is kept in a field of this object
 * so unbind can remove its listener. unbind also nulls the two activity fields and may run only
 * once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null to mark the bindings as cleared.
   */
  private SettingsActivity target;

  /**
   * The remaining fields exist only so unbind can reach each listened view; the activity itself
   * holds just the connect-settings row among these.
   */
  private View view7f0a0196;

  private View view7f0a0157;

  private View view7f0a0190;

  private View view7f0a0191;

  private View view7f0a01a3;

  private View view7f0a0193;

  private View view7f0a0086;

  private View view7f0a01a2;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the search root, so this must run after setContentView, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Display-only field with no listener, so unbind nulls it but has no listener to remove.
    target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mCacheTv'", TextView.class);
    // One lookup feeds both the connectSetting field and its listener, and the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.layout_connect_settings, "field 'connectSetting' and method 'onViewClicked'");
    target.connectSetting = Utils.castView(view, R.id.layout_connect_settings, "field 'connectSetting'", RelativeLayout.class);
    view7f0a0196 = view;
    // The debouncing listener ignores a repeat click that arrives before the first one is posted
    // back; all eight listeners share onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view and the ones after it are bound only for clicks and have no activity field.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_password, "method 'onViewClicked'");
    view7f0a0190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_phone, "method 'onViewClicked'");
    view7f0a0191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message_settings, "method 'onViewClicked'");
    view7f0a01a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "method 'onViewClicked'");
    view7f0a0193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_logOff_settings, "method 'onViewClicked'");
    view7f0a01a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these two activity fields were written by the constructor, so only they are cleared.
    target.mCacheTv = null;
    target.connectSetting = null;

    // Detaching each listener drops the view's path to the listener, which captured the activity.
    view7f0a0196.setOnClickListener(null);
    view7f0a0196 = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a0190.setOnClickListener(null);
    view7f0a0190 = null;
    view7f0a0191.setOnClickListener(null);
    view7f0a0191 = null;
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
    view7f0a0193.setOnClickListener(null);
    view7f0a0193 = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a01a2.setOnClickListener(null);
    view7f0a01a2 = null;
  }
}
