/*
 * Binds StoresActivity's switch label and routes taps on it and on back to target.onViewClicked
 * through debouncing listeners. unbind clears the field and both listeners, and it throws if run
 * twice.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the map/list switch label; it and the back button call onViewClicked.
 */
public class StoresActivity_ViewBinding implements Unbinder {
  private StoresActivity target;

  private View tvSwitchView;

  private View imgBackView;

  public StoresActivity_ViewBinding(StoresActivity target) {
    // Uses the decor view as the search root; both ids must be in the layout, or binding throws.
    this(target, target.getWindow().getDecorView());
  }

  public StoresActivity_ViewBinding(final StoresActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'mSwitchTv' and method 'onViewClicked'");
    // The switch label is kept as a field on the activity and also takes taps.
    target.mSwitchTv = Utils.castView(view, R.id.tv_switch, "field 'mSwitchTv'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoresActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchTv = null;

    // Removing the listeners releases their reference to target.
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
