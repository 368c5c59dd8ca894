/*
 * Runs the sign-up screen, where the user enters a phone number, verification code, password,
 * confirmation and agreement tick. Text and checkbox listeners turn the verify and submit buttons
 * on or off as those inputs change. Button taps call a SignUpPresenter, which reads the inputs
 * back through this class's getters and reports through the SignUpView callbacks. When
 * getVerifyCodeSuccess is called, a Timer ticks once per second and posts to mHandler, which
 * counts the verify button down from 60 seconds. Any FinishEvent posted on the default EventBus
 * closes the screen, and dismissData stops the timer and unregisters from the bus.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.presenter.SignUpPresenter;
import com.lorvedor.scooter.presenter.impl.SignUpPresenterImpl;
import com.lorvedor.scooter.ui.view.SignUpView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册页
 */

public class SignUpActivity extends BaseActivity implements SignUpView {

    /**
     * Created in loadData; bindPresenter and the click handler use this field, so it is null until
     * loadData has run.
     */
    private SignUpPresenter mSignUpPresenterImpl;

    /**
     * A phone number counts as complete at 11 characters, and the phone watcher removes any typed
     * beyond that.
     */
    private static final int NUM_TELEPHONE = 11;
    private static final int NUM_MIN_PASSWORD = 6;
    private static final int NUM_VERIFICATION_CODE = 6;

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.et_phone)
    EditText mPhoneEt;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.btn_verify)
    Button mVerifyBtn;
    @BindView(R.id.et_confirm)
    EditText mConfirmEt;
    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCb;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Countdown time left, in milliseconds; 60000 gives a 60 second wait, and mHandler sets it
     * back to 60000 once the countdown ends.
     */
    private long time = 60000;
    /**
     * True while the countdown runs, so that editing the phone number cannot re-enable the verify
     * button before the wait is over.
     */
    private boolean bIfVerifing = false;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_sign_up);

        ButterKnife.bind(this);

        // Lets onEvent receive FinishEvent; dismissData unregisters it again.
        EventBus.getDefault().register(self);

        /**
         * 分别设置手机号、验证码、密码、确认密码、勾选框改变的监听
         */
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged. The length of the field being
            // edited is taken untrimmed, while the other fields are trimmed first.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPhoneEt.getSelectionStart();
                selectionEnd = mPhoneEt.getSelectionEnd();
                // This branch enables submit when the other fields qualify but does not disable it
                // when they don't; it disables both buttons only when the phone number is shorter
                // than 11 characters.
                if (temp.length() >= NUM_TELEPHONE) {
                    if(!bIfVerifing)
                        mVerifyBtn.setEnabled(true);
                    if (mCodeEt.getText().toString().trim().length() > 0
                            && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                            && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                            && mAgreementCb.isChecked()) {
                        mSubmitBtn.setEnabled(true);
                    }
                    // With 12 characters and the cursor after the last one, the range from
                    // selectionStart - 1 to selectionEnd removes that last character and leaves
                    // 11; setText then runs this watcher again on the shortened text.
                    if (temp.length() > NUM_TELEPHONE) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart;
                        mPhoneEt.setText(s);
                        mPhoneEt.setSelection(tempSelection);
                    }
                } else {
                    mVerifyBtn.setEnabled(false);
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mCodeEt.getSelectionStart();
                selectionEnd = mCodeEt.getSelectionEnd();
                // Submit is enabled only when all five conditions hold: a non-empty code, a phone
                // number of at least 11 characters, a password and a confirmation of at least 6
                // characters each, and the agreement ticked. This listener does not check that the
                // password and confirmation match.
                if (temp.length() > 0
                        && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                        && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                        && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                        && mAgreementCb.isChecked()) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPasswordEt.getSelectionStart();
                selectionEnd = mPasswordEt.getSelectionEnd();
                // Because the field being edited is measured without trimming, six spaces count as
                // a 6-character password here, even though getPassword would return an empty
                // string.
                if (temp.length() >= NUM_MIN_PASSWORD
                        && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                        && mCodeEt.getText().toString().trim().length() > 0
                        && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                        && mAgreementCb.isChecked()) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

        });
        mConfirmEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mConfirmEt.getSelectionStart();
                selectionEnd = mConfirmEt.getSelectionEnd();
                // Applies the same five-part submit rule, this time checking the confirmation
                // field at the 6-character minimum.
                if (temp.length() >= NUM_MIN_PASSWORD
                        && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                        && mCodeEt.getText().toString().trim().length() > 0
                        && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                        && mAgreementCb.isChecked()) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }
        });

        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking the agreement always disables submit; ticking it enables submit only
                // if all four text fields already qualify.
                if (isChecked
                        && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE
                        && mCodeEt.getText().toString().trim().length() > 0
                        && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                        && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {

        mSignUpPresenterImpl = new SignUpPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSignUpPresenterImpl;
    }

    @OnClick({R.id.img_back, R.id.tv_agreement, R.id.btn_verify, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil treats as too quick are ignored, so a double tap cannot send two
        // sign-up or code requests.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();

                break;
            case R.id.btn_submit:
                // The presenter collects the input through getPhone, getVerifyCode, getPassword
                // and getConfirmPassword.
                mSignUpPresenterImpl.toSignUp();

                break;
            case R.id.btn_verify:
                mSignUpPresenterImpl.getVerifyCode();

                break;
            case R.id.tv_agreement:
                toWebView();

                break;
        }
    }

    @Override
    protected void dismissData() {
        // Stops the timer so no more ticks reach mHandler once the screen is gone.
        clearTimer();

        EventBus.getDefault().unregister(self);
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
    public Context getCurContext() {
        return self;
    }

    /**
     * The getters trim whitespace, so the presenter gets values without leading or trailing
     * spaces.
     */
    @Override
    public String getPhone() {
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

    @Override
    public void getVerifyCodeSuccess() {
        // Clearing first means no earlier timer is left running, since initTimer always creates a
        // new Timer and task.
        clearTimer();
        initTimer();

        // The label shows 60(s) at once. The first tick, which has zero delay, shows 60 again and
        // lowers time to 59000, and the 61st tick shows 0 and takes time to -1000, which ends the
        // countdown.
        mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
        mVerifyBtn.setEnabled(false);
        bIfVerifing = true;
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void toBound() {
        // Opens BoundActivity on top of this screen; this screen is not finished here.
        Intent toBoundIntent = new Intent(self, BoundActivity.class);
        startActivity(toBoundIntent);
    }

    @Override
    public void toWebView() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("titleName", getResources().getString(R.string.software_licensing_service_agreement));
        // WebViewActivity receives the agreement title as titleName and 0 as titleId.
        bundle1.putInt("titleId", 0);
        Intent intent1 = new Intent();
        intent1.putExtras(bundle1);
        intent1.setClass(self, WebViewActivity.class);
        startActivity(intent1);
    }

    /**
     * The task runs on the Timer's background thread, so it only sends a message; all changes to
     * views happen in mHandler.
     */
    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Both fields are set to null after cancelling because a cancelled Timer cannot schedule
     * again; the next initTimer builds new ones.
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

    /**
     * Built as a field initializer, so it is bound to the looper of the thread that creates the
     * activity. It handles every message the same way, whatever its code.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
            time = time - 1000;

            // Once time goes below zero, the button is re-enabled with the regain label, the timer
            // is stopped and time is reset for the next request.
            if (time < 0) {
                mVerifyBtn.setEnabled(true);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
                bIfVerifing = false;
                clearTimer();
                time = 60000;
            }
        }
    };

    /**
     * Any FinishEvent posted on the default bus closes this screen.
     */
    @Subscribe
    public void onEvent(FinishEvent finishEvent) {
        if (finishEvent != null) {
            finish();
        }
    }
}
