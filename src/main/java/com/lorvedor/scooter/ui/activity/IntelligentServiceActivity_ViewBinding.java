/*
 * ButterKnife view binding for IntelligentServiceActivity: the constructor looks up six views into
 * the activity's fields and wires three click listeners, and unbind reverses both. Each listener
 * is a DebouncingOnClickListener that forwards the clicked view to onViewClicked, the only way for
 * the activity to tell the three sources apart.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the remaining-days header, the agreement check box, the recharge button and the plan
 * list; back, agreement and recharge taps go to onViewClicked.
 */
public class IntelligentServiceActivity_ViewBinding implements Unbinder {
  private IntelligentServiceActivity target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * activity fields are cleared; back and agreement have no activity field at all.
   */
  private View btnRechargeView;

  private View imgBackView;

  private View tvAgreementView;

  public IntelligentServiceActivity_ViewBinding(IntelligentServiceActivity target) {
    // The one-argument form searches the whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public IntelligentServiceActivity_ViewBinding(final IntelligentServiceActivity target, View source) {
    this.target = target;

    View view;
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mDayTv'", TextView.class);
    target.mDayUnit = Utils.findRequiredViewAsType(source, R.id.tv_day_unit, "field 'mDayUnit'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCb'", CheckBox.class);
    // findRequiredView throws when the id is missing from the layout, using this text to name the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_recharge, "field 'mSubmitBtn'", Button.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIntelligentServiceRv = Utils.findRequiredViewAsType(source, R.id.rv_intelligent_service, "field 'mIntelligentServiceRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    IntelligentServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayTv = null;
    target.mDayUnit = null;
    target.mTimeTv = null;
    target.mAgreementCb = null;
    target.mSubmitBtn = null;
    target.mIntelligentServiceRv = null;

    // Listeners are removed through the kept views, because the activity fields were nulled above
    // and never covered the back and agreement views.
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
