/*
 * Wires ScooterSettingsActivity's views to fields and clicks. Three looked-up views are stored in
 * activity fields. Eight views in all get debouncing listeners that forward the clicked view to
 * the activity's onViewClicked. Four of those views are tracked in single fields and the other
 * four in the rowViews array, and unbind walks both sets to detach the listeners.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the back image and the theft, peiwang, rl_sos, sound, lighting, controller and dashboard rows.
 * unbind may be called only once.
 */
public class ScooterSettingsActivity_ViewBinding implements Unbinder {
  private ScooterSettingsActivity target;

  private View view7f0a0157;

  private View view7f0a0297;

  private View view7f0a0293;

  private View view7f0a0295;

  /**
   * Holds the sound, lighting, controller and dashboard rows in lookup order. The constructor
   * fills it, and unbind loops over the same array before nulling it.
   */
  private View[] rowViews;

  public ScooterSettingsActivity_ViewBinding(ScooterSettingsActivity target) {
    // The decor view is the search root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ScooterSettingsActivity_ViewBinding(final ScooterSettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theft, "field 'mTheftLayout' and method 'onViewClicked'");
    target.mTheftLayout = Utils.castView(view, R.id.rl_theft, "field 'mTheftLayout'", RelativeLayout.class);
    view7f0a0297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_peiwang, "field 'mPeiwang' and method 'onViewClicked'");
    target.mPeiwang = Utils.castView(view, R.id.rl_peiwang, "field 'mPeiwang'", RelativeLayout.class);
    view7f0a0293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sos, "method 'onViewClicked'");
    view7f0a0295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All four lookups finish before any listener is attached, so a missing id throws before any
    // of these rows is wired.
    rowViews = new View[]{Utils.findRequiredView(source, R.id.rl_sound, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.rl_lighting, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.rl_controller, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.rl_dashboard, "method 'onViewClicked'")};
    for (View row : rowViews) {
      // Each row gets its own listener, which passes that row as v, so onViewClicked can still
      // tell the rows apart by id.
      row.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    ScooterSettingsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mTheftLayout = null;
    target.mPeiwang = null;

    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a0297.setOnClickListener(null);
    view7f0a0297 = null;
    view7f0a0293.setOnClickListener(null);
    view7f0a0293 = null;
    view7f0a0295.setOnClickListener(null);
    view7f0a0295 = null;
    // Relies on rowViews still holding the array that the constructor built; the array is nulled
    // only after this loop.
    for (View row : rowViews) {
      row.setOnClickListener(null);
    }
    rowViews = null;
  }
}
