/*
 * Runs the login screen and acts as the LoginView for LoginPresenterImpl. initView inflates the
 * layout, binds views, registers with EventBus, creates the presenter and prefills both fields
 * from PrefUtil. Visitor and login taps go to the presenter, which reads input through getPhone
 * and getPassword and reports back through the progress, error and navigation callbacks. toHome
 * and toHomeVisitor post a FinishEvent that onEvent receives here and uses to finish the screen.
 * dismissData unregisters from EventBus, matching the registration in initView.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.presenter.LoginPresenter;
import com.lorvedor.scooter.presenter.impl.LoginPresenterImpl;
import com.lorvedor.scooter.ui.view.LoginView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView {

  @BindView(R.id.et_account)
  EditText mAccountEt;
  @BindView(R.id.et_password)
  EditText mPasswordEt;
  @BindView(R.id.btn_login)
  Button mLoginBtn;
  @BindView(R.id.tv_sign_up)
  TextView mSignUpTv;
  @BindView(R.id.tv_forgot)
  TextView mResetPasswordTv;

  /**
   * Assigned in initView, so bindPresenter returns null before that runs.
   */
  private LoginPresenter mLoginPresenterImpl;

  @Override
  protected void initVariable() {

  }

  @Override
  protected void initView(Bundle savedInstanceState) {

    setAllowChangeStatusBarColor(false);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    // Registration lets onEvent receive FinishEvent. It must stay paired with the unregister in
    // dismissData.
    EventBus.getDefault().register(self);

    // The presenter gets this activity as its LoginView and calls the methods below on it.
    mLoginPresenterImpl = new LoginPresenterImpl(this);

    // 账号清空时同时清空密码
    mAccountEt.addTextChangedListener(new TextWatcher() {
      // onTextChanged runs before afterTextChanged, so temp holds the current text when the length
      // check runs.
      private CharSequence temp;

      private int selectionStart;
      private int selectionEnd;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
      }

      @Override
      public void afterTextChanged(Editable s) {
        selectionStart = mAccountEt.getSelectionStart();
        selectionEnd = mAccountEt.getSelectionEnd();
        if (temp.length() == 0) {
          mPasswordEt.setText("");
        }
      }
    });
    // The account is set before the password. This setText can fire the watcher above, which would
    // clear an already filled password when the stored phone is empty.
    mAccountEt.setText(PrefUtil.getString(self, "phone", ""));
    mPasswordEt.setText(PrefUtil.getString(self, "password", ""));

  }

  @Override
  protected void loadData() {

  }

  @Override
  protected BasePresenter bindPresenter() {
    return mLoginPresenterImpl;
  }

  @OnClick({R.id.btn_visitor, R.id.btn_login, R.id.tv_sign_up, R.id.tv_forgot})
  public void onViewClicked(View view) {
    // A tap that BtnClickUtil.IsFastClick reports as too fast is ignored, so a double tap cannot
    // start two login requests.
    if (BtnClickUtil.IsFastClick()) {
      return;
    }
    switch (view.getId()) {
      // btn_visitor has no bound field here and is reached only through this @OnClick handler.
      case R.id.btn_visitor:  // 我要体验
        mLoginPresenterImpl.toLoginByVisitor();
        break;
      case R.id.btn_login:    // 登录
        mLoginPresenterImpl.toLogin();
        break;
      case R.id.tv_sign_up:   // 注册
        toSignUp();
        break;
      case R.id.tv_forgot:    // 忘记密码
        toForgot();
        break;
      default:
        break;
    }
  }

  @Override
  protected void dismissData() {
    EventBus.getDefault().unregister(self);

  }

  @Override
  public Context getCurContext() {
    return self;
  }

  @Override
  public String getPhone() {
    // Both getters trim their result, so input of " 138 " becomes "138". Leading or trailing
    // spaces in a password are dropped the same way.
    return mAccountEt.getText().toString().trim();
  }

  @Override
  public String getPassword() {
    return mPasswordEt.getText().toString().trim();
  }

  @Override
  public void showProgress() {
    DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
  }

  @Override
  public void hideProgress() {
    DialogUtil.dismissLoadingDialog();
  }

  @Override
  public void showErrorMsg(String message) {
    ToastView.ShowText(self, message);
  }

  @Override
  public void lossAuthority() {
    AlertUtil.AlertLogin(self);
  }

  @Override
  public void toLogout() {
    AlertUtil.toLogout(self);
  }

  @Override
  public void toHome() {
    Intent intent = new Intent(self, HomeActivity.class);
    startActivity(intent);
    // Posted after startActivity. Every registered subscriber gets it, including this activity's
    // onEvent, which closes the login screen behind Home.
    EventBus.getDefault().post(new FinishEvent());
  }

  @Override
  public void toHomeVisitor() {
    Intent intent = new Intent(self, HomeActivity.class);
    startActivity(intent);
    EventBus.getDefault().post(new FinishEvent());
  }

  @Override
  public void toBound() {
    Intent intent = new Intent(self, BoundActivity.class);
    // Unlike toHome, no FinishEvent is posted here, so the login screen stays on the back stack.
    startActivity(intent);
  }

  @Override
  public void toBoundVisitor() {
    // Visitors have no vehicle to bind, so they only see a toast and stay on this screen.
    ToastView.ShowText(this, getResources().getString(R.string.visitor_vehicle_none));
  }

  @Override
  public void toForgot() {
    Intent intent = new Intent(self, ResetPasswordActivity.class);
    startActivity(intent);
  }

  @Override
  public void toSignUp() {
    Intent intent = new Intent(self, SignUpActivity.class);
    startActivity(intent);
  }

  /**
   * 结束页面
   */
  @Subscribe
  public void onEvent(FinishEvent event) {
    // Any non-null FinishEvent closes the screen, whichever component posted it.
    if (event != null) {
      finish();
    }
  }

}
