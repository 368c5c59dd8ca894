package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's picture ImageView and its title and time TextViews from the row by id; a
 * missing or wrongly typed view makes the lookup throw, naming the field.
 */
public class ActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityAdapter.ViewHolder target;

  public ActivityAdapter$ViewHolder_ViewBinding(ActivityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mActivityImg = Utils.findRequiredViewAsType(source, R.id.img_activity, "field 'mActivityImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityImg = null;
    target.mTitleTv = null;
    target.mTimeTv = null;
  }
}
