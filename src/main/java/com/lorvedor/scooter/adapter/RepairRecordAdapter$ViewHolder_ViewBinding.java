/*
 * Connects a repair-record row holder to its inflated item view and later releases it.
 * ButterKnife.bind in the holder's constructor creates this object, which fills the five TextView
 * fields by view ID, and unbind sets them back to null.
 */
package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class RepairRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RepairRecordAdapter.ViewHolder target;

  public RepairRecordAdapter$ViewHolder_ViewBinding(RepairRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the source view lacks this ID or the view is not a TextView; the
    // quoted field name goes into that error message.
    target.mRepairCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_repair_code, "field 'mRepairCodeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RepairRecordAdapter.ViewHolder target = this.target;
    // The stored target is nulled before the fields are cleared, so a second unbind call finds
    // null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepairCodeTv = null;
    target.mStateTv = null;
    target.mContentTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
  }
}
