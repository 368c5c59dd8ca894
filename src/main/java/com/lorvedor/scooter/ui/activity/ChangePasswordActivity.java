/*
 * Lets the signed-in user change their password by entering the current password, a new one and a
 * confirmation. Three text watchers keep the submit button enabled only while all three fields
 * hold at least NUM_MIN_PASSWORD characters. Submitting hands off to a ChangePasswordPresenterImpl
 * built with this activity as its view. The view methods below supply the trimmed field values and
 * show progress, messages, and login or logout prompts.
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
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.presenter.ChangePasswordPresenter;
import com.lorvedor.scooter.presenter.impl.ChangePasswordPresenterImpl;
import com.lorvedor.scooter.ui.view.ChangePasswordView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.ToastView;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {


    /**
     * Created in loadData; submit clicks and bindPresenter both rely on it being set by then.
     */
    private ChangePasswordPresenter mChangePasswordPresenterImpl;

    /**
     * Minimum length that each of the three fields must reach before submit is enabled.
     */
    private static final int NUM_MIN_PASSWORD = 6;

    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.et_current_password)
    EditText mCurrentPasswordEt;//当前密码
    @BindView(R.id.et_password)
    EditText mPasswordEt;//输入密码
    @BindView(R.id.et_confirm)
    EditText mConfirmEt;//确认密码
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;//提交

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        mPhoneTv.setText(App.userResult.getPhone());

        // Each watcher keeps the latest text in temp and rechecks all three fields after every
        // edit.
        mCurrentPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                selectionStart = mCurrentPasswordEt.getSelectionStart();
                selectionEnd = mCurrentPasswordEt.getSelectionEnd();


                // The field being edited is measured untrimmed and the other two are trimmed: five
                // letters plus a trailing space count as 6 here but as 5 when another field is
                // edited, so the button can switch off again.
                if (temp.length() >= NUM_MIN_PASSWORD && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }


            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                selectionStart = mPasswordEt.getSelectionStart();
                selectionEnd = mPasswordEt.getSelectionEnd();


                // Same check, with the new-password field as the untrimmed one.
                if (temp.length() >= NUM_MIN_PASSWORD && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mCurrentPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }

            }
        });

        mConfirmEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                selectionStart = mConfirmEt.getSelectionStart();
                selectionEnd = mConfirmEt.getSelectionEnd();


                // Same check, with the confirmation field as the untrimmed one.
                if (temp.length() >= NUM_MIN_PASSWORD && mCurrentPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Passes this activity as the view, so the presenter can read the fields and report back
        // through the ChangePasswordView methods below.
        mChangePasswordPresenterImpl = new ChangePasswordPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns null if called before loadData assigns the presenter.
        return mChangePasswordPresenterImpl;
    }


    @OnClick({R.id.img_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        //判断是否点击过快
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.btn_submit:
                // The activity does no checking of its own here beyond the button's enabled state.
                mChangePasswordPresenterImpl.toChangePassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void dismissData() {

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
    public Context getCurContext() {
        return self;
    }

    /**
     * All three getters trim surrounding whitespace, so the presenter may see shorter values than
     * the length checks above saw for an edited field.
     */
    @Override
    public String getCurrentPassword() {
        return mCurrentPasswordEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return mConfirmEt.getText().toString().trim();
    }

    @Override
    public void showErrorMsg(String message) {
        ToastView.ShowText(self, message);
    }

    @Override
    public void toLogin() {
        // Removes the stored token before App.exit runs, then opens LoginActivity from this
        // context.
        PrefUtil.remove(self, "token");
        App.exit();
        startActivity(new Intent(self,LoginActivity.class));
    }

    /**
     * The login-required and logout prompts are handed to AlertUtil with this activity as context,
     * just as CancelAccountActivity handles the same cases.
     */
    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }
}
