/*
 * Binds BoundManagerActivity's driver-phone text and driver RecyclerView, and sends clicks on the
 * back, rule and unbound views to one onViewClicked(View). unbind() clears the two fields and all
 * three listeners. A second call throws.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class BoundManagerActivity_ViewBinding implements Unbinder {
  private BoundManagerActivity target;

  private View backClickView;
  private View ruleClickView;
  private View unboundClickView;

  public BoundManagerActivity_ViewBinding(BoundManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoundManagerActivity_ViewBinding(final BoundManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mDriverPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'mDriverPhoneTv'", TextView.class);
    // The list is only looked up here; its adapter and layout manager must be set by the activity
    // before it shows rows.
    target.mDriverRv = Utils.findRequiredViewAsType(source, R.id.rv_driver, "field 'mDriverRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rule and unbound views get listeners but no activity fields, so ruleClickView and
    // unboundClickView are the only references unbind() can use to detach them.
    view = Utils.findRequiredView(source, R.id.tv_bound_rule, "method 'onViewClicked'");
    ruleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbound, "method 'onViewClicked'");
    unboundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same handler, which must switch on v's id. A new clickable
        // id here needs a matching branch there.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BoundManagerActivity target = this.target;
    // target is nulled before any field, so calling unbind() twice fails at once rather than
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriverPhoneTv = null;
    target.mDriverRv = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    ruleClickView.setOnClickListener(null);
    ruleClickView = null;
    unboundClickView.setOnClickListener(null);
    unboundClickView = null;
  }
}
