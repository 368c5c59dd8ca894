/*
 * Binds the four TextView fields of a route row holder to views in its item layout by ID when
 * ButterKnife.bind runs in the holder's constructor. unbind nulls them again and throws if it is
 * called a second time.
 */
package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class RouteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.ViewHolder target;

  public RouteAdapter$ViewHolder_ViewBinding(RouteAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing ID, or a view that is not a TextView, makes this lookup throw with the field name
    // in the message.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mRangeTv'", TextView.class);
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", TextView.class);
    target.mEndTv = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mRangeTv = null;
    target.mStartTv = null;
    target.mEndTv = null;
  }
}
