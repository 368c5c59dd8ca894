/*
 * Binds SignUpActivity. Eight views are stored in activity fields, and four of them (back image,
 * verify button, submit button, agreement text) get debouncing listeners that call onViewClicked
 * with the clicked view. The edit texts and the check box are only stored, not listened to, so
 * reading their input is left to the activity. unbind nulls all eight fields, detaches the four
 * listeners and can run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which makes any later unbind call throw.
   */
  private SignUpActivity target;

  private View view7f0a0157;

  private View view7f0a0088;

  private View view7f0a0086;

  private View view7f0a033e;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // The decor view is the search root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Found once for both the mBackImg field and a click listener; castView then checks that it is
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType throws IllegalStateException if et_phone is missing or is not an
    // EditText.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mVerifyBtn' and method 'onViewClicked'");
    target.mVerifyBtn = Utils.castView(view, R.id.btn_verify, "field 'mVerifyBtn'", Button.class);
    view7f0a0088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mConfirmEt = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'mConfirmEt'", EditText.class);
    // The check box only gets a field; any check of its state has to happen in the activity.
    target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for clicks, so the activity has no field for it and only this object's field
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mPhoneEt = null;
    target.mCodeEt = null;
    target.mVerifyBtn = null;
    target.mPasswordEt = null;
    target.mConfirmEt = null;
    target.mAgreementCb = null;
    target.mSubmitBtn = null;

    // Removing the listeners drops each view's link to the captured activity.
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
  }
}
