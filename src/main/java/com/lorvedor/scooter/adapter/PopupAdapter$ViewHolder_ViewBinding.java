package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's name and device number TextViews from the row by id; a missing or wrongly
 * typed view makes the lookup throw, naming the field.
 */
public class PopupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopupAdapter.ViewHolder target;

  public PopupAdapter$ViewHolder_ViewBinding(PopupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mDeviceNoTv = Utils.findRequiredViewAsType(source, R.id.tv_device_no, "field 'mDeviceNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PopupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mDeviceNoTv = null;
  }
}
