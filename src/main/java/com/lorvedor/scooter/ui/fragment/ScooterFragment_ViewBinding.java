/*
 * Stores the pullScrollview view from the given root into ScooterFragment.mPullScrollView, and
 * throws if it is missing or of another type. unbind clears the field and may be called only once.
 */
package com.lorvedor.scooter.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.senthink.pulltozoomview.PullToZoomScrollViewEx;

public class ScooterFragment_ViewBinding implements Unbinder {
  private ScooterFragment target;

  public ScooterFragment_ViewBinding(ScooterFragment target, View source) {
    this.target = target;

    target.mPullScrollView = Utils.findRequiredViewAsType(source, R.id.pullScrollview, "field 'mPullScrollView'", PullToZoomScrollViewEx.class);
  }

  @Override
  public void unbind() {
    ScooterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullScrollView = null;
  }
}
