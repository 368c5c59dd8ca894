/*
 * Binds only two views into an OutletsListFragment: the RecyclerView and the SwipeToLoadLayout
 * that holds it. No listeners are set, so unbind just clears target and the two fields.
 */
package com.lorvedor.scooter.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;

public class OutletsListFragment_ViewBinding implements Unbinder {
  private OutletsListFragment target;

  public OutletsListFragment_ViewBinding(OutletsListFragment target, View source) {
    this.target = target;

    // Both lookups throw IllegalStateException naming the field if the id is missing or the class
    // does not match.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    OutletsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
