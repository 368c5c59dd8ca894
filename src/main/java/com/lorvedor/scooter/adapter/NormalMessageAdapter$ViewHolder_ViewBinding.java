package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's title and time TextViews from the row by id; a missing or wrongly typed
 * view makes the lookup throw, naming the field.
 */
public class NormalMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NormalMessageAdapter.ViewHolder target;

  public NormalMessageAdapter$ViewHolder_ViewBinding(NormalMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NormalMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTimeTv = null;
  }
}
