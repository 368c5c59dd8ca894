/*
 * ButterKnife view binding for LoginActivity: it fills the account and password fields and three
 * click targets on the activity, and sends clicks from those three plus the visitor button to
 * onViewClicked(View). unbind clears the five activity fields first and then detaches the four
 * listeners through the views kept here.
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

/**
 * Binds the account and password fields and the login, sign-up and forgot buttons; those three and
 * the visitor button (click only) call onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can detach listeners; btnVisitorView is the only reference to the visitor
   * button, which has no activity field.
   */
  private View btnLoginView;

  private View tvSignUpView;

  private View tvForgotView;

  private View btnVisitorView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so every id in the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccountEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    // The same view object is stored as field and as listener source; castView throws if it is not
    // a Button, naming mLoginBtn.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'mSignUpTv' and method 'onViewClicked'");
    target.mSignUpTv = Utils.castView(view, R.id.tv_sign_up, "field 'mSignUpTv'", TextView.class);
    tvSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot, "field 'mResetPasswordTv' and method 'onViewClicked'");
    target.mResetPasswordTv = Utils.castView(view, R.id.tv_forgot, "field 'mResetPasswordTv'", TextView.class);
    tvForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_visitor, "method 'onViewClicked'");
    btnVisitorView = view;
    // Debounced like the others and passing the clicked view, so onViewClicked receives the
    // visitor button here too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEt = null;
    target.mPasswordEt = null;
    target.mLoginBtn = null;
    target.mSignUpTv = null;
    target.mResetPasswordTv = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvSignUpView.setOnClickListener(null);
    tvSignUpView = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;
    // Removing the listener drops the anonymous class, which captures target, so the button no
    // longer holds the activity.
    btnVisitorView.setOnClickListener(null);
    btnVisitorView = null;
  }
}
