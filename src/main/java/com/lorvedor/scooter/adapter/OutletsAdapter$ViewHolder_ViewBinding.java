/*
 * Connects an OutletsAdapter holder to the views of its row. The constructor assigns six fields in
 * one pass, and unbind sets the same six back to null so the holder stops referencing views that
 * may be recycled or destroyed.
 */
package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.StarBar;

/**
 * Fills the holder's four store TextViews, its StarBar and the call TextView from the row by id;
 * a missing or wrongly typed view makes the lookup throw, naming the field.
 */
public class OutletsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, which marks the bindings as cleared.
   */
  private OutletsAdapter.ViewHolder target;

  public OutletsAdapter$ViewHolder_ViewBinding(OutletsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    target.mCallTv = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'mCallTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OutletsAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding drops its reference to the holder even while the
    // fields are being reset.
    this.target = null;

    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.mCallTv = null;
  }
}
