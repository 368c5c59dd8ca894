/*
 * Links a service-plan row holder to its inflated layout. When ButterKnife.bind runs in the
 * holder's constructor, the radio button and four TextViews are found by ID and assigned. unbind
 * later sets them to null so the holder no longer references those views.
 */
package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ServicePlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicePlanAdapter.ViewHolder target;

  public ServicePlanAdapter$ViewHolder_ViewBinding(ServicePlanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The radio button is looked up the same way as the text fields but typed as RadioButton. A
    // missing ID or a different view type throws with the field name in the message.
    target.mServicePlanRb = Utils.findRequiredViewAsType(source, R.id.rb_service_plan, "field 'mServicePlanRb'", RadioButton.class);
    target.mServicePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'mServicePriceTv'", TextView.class);
    target.mServiceDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_service_days, "field 'mServiceDaysTv'", TextView.class);
    target.mServiceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mServiceNameTv'", TextView.class);
    target.mServiceTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'mServiceTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ServicePlanAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the null check above and throw.
    this.target = null;

    target.mServicePlanRb = null;
    target.mServicePriceTv = null;
    target.mServiceDaysTv = null;
    target.mServiceNameTv = null;
    target.mServiceTimeTv = null;
  }
}
