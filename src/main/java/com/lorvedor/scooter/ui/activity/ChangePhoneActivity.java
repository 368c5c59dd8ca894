/*
 * Implements a change-phone screen: the user types a new number, a verification code and a
 * password, then asks the presenter to send a code or to make the change. Three text watchers
 * enable the submit button only when the number has at least 11 characters, the code is non-empty
 * and the password has at least 6 characters. Once getVerifyCodeSuccess is called, a Timer posts
 * to mHandler once a second. The handler relabels the verify button and counts the shared `time`
 * field down from 60 seconds, and bIfVerifing keeps the phone watcher from re-enabling that button
 * until the countdown ends.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lorvedor.scooter.presenter.ChangePhonePresenter;
import com.lorvedor.scooter.presenter.impl.ChangePhonePresenterImpl;
import com.lorvedor.scooter.ui.view.ChangePhoneView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneView {
    /**
     * Number length at which the verify and submit buttons become available; the phone watcher
     * cuts longer input back toward it.
     */
    private static final int NUM_TELEPHONE = 11;
    /**
     * Minimum trimmed password length required before submit is enabled.
     */
    private static final int NUM_MIN_PASSWORD = 6;

    /**
     * Created in loadData and returned from bindPresenter, so it is null until loadData has run.
     */
    private ChangePhonePresenter mChangePhonePresenterImpl;

    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.et_new_phone)
    EditText mNewPhoneEt;
    @BindView(R.id.btn_verify)
    Button mVerifyBtn;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    /**
     * Both are rebuilt for every countdown by initTimer and dropped by clearTimer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds left in the countdown, lowered by 1000 per tick in mHandler and set back to
     * 60000 only there, once it drops below zero.
     */
    private long time = 1000 * 60;

    /**
     * True while a countdown runs, so that editing the number does not re-enable the verify button
     * early.
     */
    private boolean bIfVerifing = false;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);

        // Shows the current number taken from App.userResult, which must already hold the
        // logged-in user.
        mPhoneTv.setText(App.userResult.getPhone());
        mNewPhoneEt.addTextChangedListener(new TextWatcher() {
            // temp is the text captured in onTextChanged, and afterTextChanged checks its length.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mNewPhoneEt.getSelectionStart();
                selectionEnd = mNewPhoneEt.getSelectionEnd();
                // At 11 or more characters the number counts as complete; below that both buttons
                // are disabled.
                if (temp.length() >= NUM_TELEPHONE) {
                    if (!bIfVerifing) {
                        mVerifyBtn.setEnabled(true);
                    }
                    // This branch only ever enables submit; the code and password watchers disable
                    // it when their own field becomes invalid.
                    if (mCodeEt.getText().toString().trim().length() > 0
                            && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                        mSubmitBtn.setEnabled(true);
                    }
                    // When typing at the caret takes the field past 11 characters, selectionStart
                    // sits just after the new character. For example, a caret at 12 gives
                    // delete(11, 12), which removes exactly that character.
                    if (temp.length() > NUM_TELEPHONE) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart;
                        mNewPhoneEt.setText(s);
                        mNewPhoneEt.setSelection(tempSelection);
                    }
                } else {
                    mVerifyBtn.setEnabled(false);
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
        // Re-checks all three fields on every code edit, so submit turns off as soon as the code
        // is cleared.
        mCodeEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mCodeEt.getSelectionStart();
                selectionEnd = mCodeEt.getSelectionEnd();

                if (temp.length() > 0
                        && mNewPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                        && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
        // Same three-field check as the code watcher, but here the password length is measured on
        // the raw text rather than the trimmed text.
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPasswordEt.getSelectionStart();
                selectionEnd = mPasswordEt.getSelectionEnd();
                if (temp.length() >= NUM_MIN_PASSWORD
                        && mNewPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                        && mCodeEt.getText().toString().trim().length() > 0) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mChangePhonePresenterImpl = new ChangePhonePresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mChangePhonePresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Cancels any running countdown so no further ticks reach mHandler after the screen is
        // dismissed.
        clearTimer();
    }

    @OnClick({R.id.img_back, R.id.btn_verify, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil reports as too fast are ignored, so one double tap cannot trigger
        // two requests.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_verify:
                // getVerifyCodeSuccess is the view callback that starts the countdown.
                mChangePhonePresenterImpl.getVerifyCode();
                break;
            case R.id.btn_submit:
                mChangePhonePresenterImpl.toChangePhone();
                break;
        }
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
     * Values are trimmed, matching the trimmed text the watchers validate.
     */
    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getNewPhone() {
        return mNewPhoneEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mCodeEt.getText().toString().trim();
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
    public void toLogin() {
        // The stored token is removed before App.exit and before the login screen opens.
        PrefUtil.remove(self, "token");
        App.exit();
        Intent intent = new Intent(self, LoginActivity.class);
        startActivity(intent);

    }

    @Override
    public void getVerifyCodeSuccess() {
        // Cancels any earlier timer first. A cancelled TimerTask cannot be scheduled again, so
        // initTimer then builds a fresh Timer and task.
        clearTimer();
        initTimer();
        // Shows the full seconds at once, before the first tick arrives.
        mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
        mVerifyBtn.setEnabled(false);
        bIfVerifing = true;
        // The first tick runs at once and repeats every second. From 60000, tick 1 shows 60 and
        // leaves 59000, and tick 61 shows 0 and leaves -1000, which restores the button.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread constructing the
     * activity. Its view updates therefore run there, while the Timer thread only posts messages.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
            time -= 1000;
            if (time < 0) {
                bIfVerifing = false;
                mVerifyBtn.setEnabled(true);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
                clearTimer();
                time = 1000 * 60;
            }
        }
    };

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The message code is not read by handleMessage; each message counts as one tick.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * The null checks let this run when no countdown was ever started, and nulling the fields lets
     * getVerifyCodeSuccess start over cleanly.
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
