/*
 * Fills the three TextView fields of a scooter row holder by view ID when ButterKnife.bind runs in
 * the holder's constructor. unbind nulls them and throws if it is called a second time.
 */
package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ScooterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScooterAdapter.ViewHolder target;

  public ScooterAdapter$ViewHolder_ViewBinding(ScooterAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this ID or the view is not a TextView; the string names the field
    // for that message.
    target.mModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModel'", TextView.class);
    target.mDeviceNo = Utils.findRequiredViewAsType(source, R.id.tv_device_no, "field 'mDeviceNo'", TextView.class);
    target.mOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mOwner'", TextView.class);
  }

  @Override
  public void unbind() {
    ScooterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModel = null;
    target.mDeviceNo = null;
    target.mOwner = null;
  }
}
