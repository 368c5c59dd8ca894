/*
 * Binds ChangePasswordActivity's phone label, three password inputs and submit button, and sends
 * submit and back taps to onViewClicked(View). unbind() nulls the five fields and removes both
 * listeners. It throws if called after an earlier unbind().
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View submitClickView;
  private View backClickView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    // The three EditTexts get no listeners. Their text is read only when the activity handles the
    // submit click, so these fields must be set before any click can arrive.
    target.mCurrentPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'mCurrentPasswordEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mConfirmEt = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'mConfirmEt'", EditText.class);
    // The submit button is both a field and a click source. One findRequiredView call supplies the
    // view, and castView throws if the id does not point to a Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image has only a handler and no field, so backClickView keeps it for unbind().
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
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as used. A second unbind() hits the check above
    // instead of calling setOnClickListener on views already set to null.
    this.target = null;

    target.mPhoneTv = null;
    target.mCurrentPasswordEt = null;
    target.mPasswordEt = null;
    target.mConfirmEt = null;
    target.mSubmitBtn = null;

    // Detaching listeners drops the anonymous classes that capture the final target, so the views
    // no longer keep the activity reachable.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
