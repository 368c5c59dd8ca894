package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's login name and bind time TextViews from the row by id; a missing or wrongly
 * typed view makes the lookup throw, naming the field.
 */
public class ChildAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildAccountAdapter.ViewHolder target;

  public ChildAccountAdapter$ViewHolder_ViewBinding(ChildAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mBindTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_bind_time, "field 'mBindTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildAccountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneTv = null;
    target.mBindTimeTv = null;
  }
}
