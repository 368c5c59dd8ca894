/*
 * Resets a forgotten password by phone number and SMS code: the verify and submit buttons each
 * check the fields they need and then hand over to the presenter, which can read the inputs back
 * through the four trimmed getters. getVerifyCodeSuccess starts a 60-second countdown on the
 * verify button, cancelled again in dismissData. The outcome arrives through toBound, which opens
 * BoundActivity, or toHome, which opens HomeActivity and posts FinishEvent so subscribed pages
 * such as the guide close too.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.presenter.ResetPasswordPresenter;
import com.lorvedor.scooter.presenter.impl.ResetPasswordPresenterImpl;
import com.lorvedor.scooter.ui.view.ResetPasswordView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码：手机号 + 验证码 重置密码，成功后直接登录
 */
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView, View.OnClickListener {

    /**
     * Required length of the trimmed phone number: 11 characters passes, 10 or 12 shows
     * reset_phone_error. Only the length is compared, not whether the characters are digits.
     */
    private static final int NUM_TELEPHONE = 11;
    /**
     * 验证码倒计时，毫秒
     */
    private static final long VERIFY_COUNT_DOWN = 60000;

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;
    private EditText mConfirmEt;
    private Button mVerifyBtn;

    private ResetPasswordPresenter mResetPasswordPresenterImpl;
    /**
     * At most one timer is live: cancelCountDown stops and clears the previous one before a new
     * one is created.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mPasswordEt = findViewById(R.id.et_password);
        mConfirmEt = findViewById(R.id.et_confirm);
        mVerifyBtn = findViewById(R.id.btn_verify);
        mVerifyBtn.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mResetPasswordPresenterImpl = new ResetPasswordPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mResetPasswordPresenterImpl;
    }

    @Override
    public void onClick(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_verify:// 获取验证码
                // Only the phone is checked before requesting a code; an empty code field does not
                // matter yet.
                if (getPhone().length() != NUM_TELEPHONE) {
                    showErrorMsg(getResources().getString(R.string.reset_phone_error));
                    return;
                }
                mResetPasswordPresenterImpl.getVerifyCode();
                break;
            case R.id.btn_submit:// 重置密码
                if (getPhone().length() != NUM_TELEPHONE) {
                    showErrorMsg(getResources().getString(R.string.reset_phone_error));
                    return;
                }
                // Password and confirmation are not checked in this method; only the phone length
                // and a non-empty code gate the submit.
                if (getVerifyCode().isEmpty()) {
                    showErrorMsg(getResources().getString(R.string.reset_code_empty));
                    return;
                }
                mResetPasswordPresenterImpl.toResetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPhone() {
        // Trimmed, so surrounding spaces do not count toward the 11-character check.
        return mPhoneEt.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return mCodeEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return mConfirmEt.getText().toString().trim();
    }

    /**
     * 验证码已发出：按钮倒计时60秒，结束后可重新获取
     */
    @Override
    public void getVerifyCodeSuccess() {
        // Cancelling first keeps a second success from leaving two timers writing to the same
        // button.
        cancelCountDown();
        // Disabling the button blocks another code request until onFinish re-enables it.
        mVerifyBtn.setEnabled(false);
        mCountDownTimer = new CountDownTimer(VERIFY_COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: at 59998 ms left the button shows "59(s)",
                // at 1500 ms it shows "1(s)".
                mVerifyBtn.setText(String.valueOf(millisUntilFinished / 1000) + "(s)");
            }

            @Override
            public void onFinish() {
                mVerifyBtn.setEnabled(true);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
            }
        };
        mCountDownTimer.start();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void toBound() {
        startActivity(new Intent(self, BoundActivity.class));
        // Only this page closes here; no FinishEvent is posted, so pages behind it stay open.
        finish();
    }

    @Override
    public void toHome() {
        startActivity(new Intent(self, HomeActivity.class));
        // 关闭登录、引导等页面，只留首页
        EventBus.getDefault().post(new FinishEvent());
        // This page has no subscriber method for FinishEvent, so it must finish itself explicitly.
        finish();
    }

    @Override
    public Context getCurContext() {
        return self;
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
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
    protected void dismissData() {
        // Stops the countdown so no tick or finish callback touches the button after the activity
        // is done.
        cancelCountDown();
    }
}
