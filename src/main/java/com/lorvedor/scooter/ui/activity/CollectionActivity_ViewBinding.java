/*
 * Binds CollectionActivity's RecyclerView and SwipeToLoadLayout and sends back taps to
 * onViewClicked(View). Only the back image is clickable. unbind() clears the two fields and that
 * one listener, and throws if repeated.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View backClickView;

  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // Both views are fields only. Loading, refresh and list content are set up by the activity
    // once these lookups succeed, and the lookups throw if either id is missing or has the wrong
    // type.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    // The back image has no field, so this is the only handle unbind() has on it.
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the cleanup makes a second unbind() throw instead of running
    // again.
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
