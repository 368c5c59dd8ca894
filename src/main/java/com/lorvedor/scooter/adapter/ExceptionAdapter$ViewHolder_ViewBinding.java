package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's title, content and time TextViews from the row by id; a missing or wrongly
 * typed view makes the lookup throw, naming the field.
 */
public class ExceptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExceptionAdapter.ViewHolder target;

  public ExceptionAdapter$ViewHolder_ViewBinding(ExceptionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ExceptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentTv = null;
    target.mTimeTv = null;
  }
}
