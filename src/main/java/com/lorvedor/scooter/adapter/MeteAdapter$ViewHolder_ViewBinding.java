package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's item name and result TextViews from the row by id; a missing or wrongly typed
 * view makes the lookup throw, naming the field.
 */
public class MeteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeteAdapter.ViewHolder target;

  public MeteAdapter$ViewHolder_ViewBinding(MeteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MeteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mStateTv = null;
  }
}
