/*
 * Lets a signed-in user delete their account after confirming with an SMS code sent to the phone
 * number held in App.userResult. Opening the screen requests a code at once, and each successful
 * request starts a 60-second countdown. A Timer drives the countdown by sending ticks to mHandler,
 * which updates the resend label on the UI thread and finally re-enables it. Entering six
 * characters enables submit, which opens a confirmation dialog; confirming posts the code as JSON
 * through Retrofit. The timer fields are shared by getVerifyCodeSuccess, the handler and
 * onDestroy, and any old timer is cleared before a new one is made.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.impl.VerifyCodeModelImpl;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.lorvedor.scooter.widget.VerificationAction;
import com.lorvedor.scooter.widget.VerificationCodeEditText;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * 注销账号
 */
public class CancelAccountActivity extends BaseActivity {

    @BindView(R.id.phone)
    TextView mPhoneTv;//手机号码
    @BindView(R.id.code)
    TextView mCodeTv;//获取验证码
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;//提交
    @BindView(R.id.am_et)
    VerificationCodeEditText mCodeEdit;


    /**
     * Current countdown timer and its task; both stay null while no countdown runs, because
     * clearTimer nulls them.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds left on the resend countdown; starts at 60000 and is put back to 60000 when a
     * countdown ends.
     */
    private long time = 60000;


    /**
     * Sends the code request; it is created in initView, so getVerifyCode must not run before
     * initView.
     */
    VerifyCodeModelImpl verifyCodeModel;

    /**
     * Built with the activity on the main thread, so its messages run there; the Timer thread
     * sends one empty message per second and all view updates happen here instead of on the Timer
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the seconds left, then counts down. From 60000 the first tick shows 60 and
            // leaves 59000, and the 61st tick shows 0 and leaves -1000, which passes the check
            // below, so the label unlocks about 60 seconds after the countdown starts.
            mCodeTv.setText(time / 1000 + "s后重新获取");
            time = (time - 1000);
            if (time < 0) {
                mCodeTv.setEnabled(true);
                mCodeTv.setText(getResources().getString(R.string.regain));
                // Stops further ticks before time is reset, so the next successful request counts
                // from 60 seconds again.
                clearTimer();
                time = 60000;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancel_account);
        ButterKnife.bind(this);

        // App.userResult must already hold the user before this screen opens, or this line fails.
        mPhoneTv.setText(App.userResult.getPhone());
        verifyCodeModel = new VerifyCodeModelImpl();
    }

    @Override
    protected void loadData() {
        // The check is recomputed on every change, so deleting back below six characters disables
        // submit again.
        mCodeEdit.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // 验证码满6位时，提交按钮才可以点击
                if (s.length() >= 6) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Closes the keyboard once the widget reports the code as complete.
                hide_keyboard();
            }
        });

        // Requests a code as soon as the screen loads, so the user does not have to tap the resend
        // label first.
        getVerifyCode();
    }


    /**
     * 隐藏软键盘
     */
    public void hide_keyboard() {
        // Does nothing when self is null.
        if (self != null) {
            // 拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // 隐藏软键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // Only a successful result starts the countdown; a failure just shows the message and
        // leaves the label as it was, so the user can ask again.
        verifyCodeModel.getVerifyCode(this, App.userResult.getPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean result) {
                ToastView.ShowText(self, "验证码已发送至您的手机");
                getVerifyCodeSuccess();
            }

            @Override
            public void onFailed(String message) {
                ToastView.ShowText(self, message);
            }


            // The authority and logout callbacks are empty, so those outcomes get no reaction on
            // this screen.
            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }


    //确认注销对话框
    private void showLogOffDialog() {
        // The dialog can be dismissed with back or an outside touch; only its confirm button calls
        // logoff, so dismissing sends nothing.
        NormalDialog dialog = new NormalDialog(self, "注销账号是不可恢复的操作，请您谨慎操作，一旦注销成功，您将无法登录或使用账号内的信息，请再次确认是否注销账号！", "仍要注销", getResources().getString(R.string.cancel), new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                logoff();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //获取验证码成功
    public void getVerifyCodeSuccess() {
        // Cancels any running countdown first, so a resend never leaves two timers ticking into
        // the same handler.
        clearTimer();
        initTimer();
        // Shows the full count at once and disables the label, so a code cannot be requested again
        // mid-countdown.
        mCodeTv.setText(String.valueOf(time / 1000) + "(s)");
        mCodeTv.setEnabled(false);
        // With delay 0 and period 1000 ms the first tick fires at once and replaces this text with
        // the countdown wording.
        timer.schedule(timerTask, 0, 1000);
    }


    /**
     * Builds a fresh Timer and task each time, because a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message and leaves the view
                // work to the handler.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * The null checks let this run when no countdown exists, for example from onDestroy before any
     * code was sent.
     */
    private void clearTimer() {
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected BasePresenter bindPresenter() {
        // No presenter; both requests are made directly from this activity.
        return null;
    }


    @OnClick({R.id.img_back, R.id.code, R.id.btn_submit})
    public void onViewClicked(View view) {
        //判断是否点击过快
        if (BtnClickUtil.IsFastClick()) {
            // A click judged too fast by BtnClickUtil is dropped before any branch runs.
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.code://获取验证码
                getVerifyCode();
                break;

            // Submit does not delete right away; it asks for confirmation first.
            case R.id.btn_submit:
                showLogOffDialog();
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
    protected void onDestroy() {
        // Stops the timer so it no longer posts ticks that would update the views of a finished
        // activity.
        clearTimer();
        super.onDestroy();
    }


    //注销账号
    private void logoff() {
        // The loading dialog shown here is dismissed in onNext or onError.
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
        try {
            Gson gson = new Gson();
            HashMap<String, Object> map = new HashMap<>();
            // The body is a JSON object with the single key code, e.g. {"code":"123456"}.
            map.put("code", mCodeEdit.getText().toString());
            String param = gson.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param);
            System.out.println(param);
            // Passes the token stored under the key token (an empty string if none) along with the
            // body; the call runs on a new thread, and the callbacks come back to the main thread
            // so they can touch dialogs and views.
            RetrofitUtils.newInstance("https://gateway.example:9051/").create(APIService.class)
                    .logoff(PrefUtil.getString(this, "token", ""), body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseObjectBean>() {
                        @Override
                        public void onError(Throwable e) {
                            DialogUtil.dismissLoadingDialog();
                            e.printStackTrace();
                            // HTTP status errors and unrecognised errors show the server-error
                            // text; connection failures and socket timeouts both show the timeout
                            // text.
                            if (e instanceof HttpException) {
                                Log.e("result", ((HttpException) e).code() + "");
                                ToastView.ShowText(self, getResources().getString(R.string.server_error));
                            } else if (e instanceof ConnectException) {
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                            } else if (e instanceof SocketTimeoutException) {
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                            } else {
                                ToastView.ShowText(self, getResources().getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseObjectBean response) {
                            DialogUtil.dismissLoadingDialog();
                            Log.e("result", response.toString());
                            // Codes are compared as strings: 8001 goes to AlertUtil.toLogout, 401
                            // to AlertUtil.AlertLogin, and any other code just shows the server
                            // message in a toast.
                            if ("8001".equals(response.getCode())) {
                                AlertUtil.toLogout(self);
                            } else if ("401".equals(response.getCode())) {
                                AlertUtil.AlertLogin(self);
                            } else {
                                ToastView.ShowText(self, response.getMsg());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or subscribing the request; they are only
            // printed.
            e.printStackTrace();
        }
    }

}
