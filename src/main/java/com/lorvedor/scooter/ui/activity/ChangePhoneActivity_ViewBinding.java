/*
 * Binds ChangePhoneActivity's current-phone label, password, new-phone and code inputs, and its
 * verify and submit buttons. Taps on verify, submit and back all go to onViewClicked(View), which
 * must branch on the view id. unbind() nulls the six fields and removes the three listeners, in
 * that order. It may run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View verifyClickView;
  private View submitClickView;
  private View backClickView;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if its id is absent or the view has another type, so a
    // layout change that drops one of these ids fails here, not later.
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mNewPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'mNewPhoneEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEt'", EditText.class);
    // The verify button is kept both as a field and as verifyClickView. The field lets the
    // activity use the button; the private copy lets unbind() remove the listener after the field
    // is nulled.
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mVerifyBtn' and method 'onViewClicked'");
    target.mVerifyBtn = Utils.castView(view, R.id.btn_verify, "field 'mVerifyBtn'", Button.class);
    verifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit button is a separate view with its own listener, but it reaches the same handler
    // as verify. A quick tap on verify then submit can be debounced into one call, because the
    // debounce flag is shared across listeners.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image needs no field, only a click route.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners; the order does not matter, because the listeners are
    // reached through the private copies.
    target.mPhoneTv = null;
    target.mPasswordEt = null;
    target.mNewPhoneEt = null;
    target.mCodeEt = null;
    target.mVerifyBtn = null;
    target.mSubmitBtn = null;

    verifyClickView.setOnClickListener(null);
    verifyClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
