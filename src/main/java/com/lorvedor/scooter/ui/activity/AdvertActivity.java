/*
 * Full-screen splash that shows an advert image, counts down about three seconds, then opens the
 * next screen and closes itself; the skip button does the same at once. A Timer thread posts a
 * message every second to a Handler on the main thread, which lowers the remaining time. The isUrl
 * and content extras passed in are forwarded to whichever screen follows.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.application.UILApplication;
import com.lorvedor.scooter.base.BaseFullScreenActivity;
import com.lorvedor.scooter.util.BtnClickUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页面
 */
public class AdvertActivity extends BaseFullScreenActivity {

    @BindView(R.id.img_advert)
    ImageView mAdvertImg;
    @BindView(R.id.btn_skip)
    Button mSkipBtn;
    private String url = "", content;
    /**
     * Remaining time in milliseconds. With ticks at 0, 1, 2 and 3 seconds it goes 2000, 1000, 0,
     * -1000, and only the fourth tick, below zero, ends the screen.
     */
    private long time = 3000;
    private int isUrl;
    private boolean bIsLogined = false;

    private TimerTask timerTask;
    private Timer timer;

    /**
     * Created on the main thread, so ticks from the timer's background thread are handled here,
     * where the activity is started and finished.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            time -= 1000;
            if (time < 0) {
                clearTimer();
                toNext();
                finish();
            }
        }
    };

    @Override
    protected void dismissData() {
        clearTimer();
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            url = bundle.getString("url");
            bIsLogined = bundle.getBoolean("logined");
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        // An empty url keeps the bundled splash drawable; any other value is loaded through
        // UILApplication.
        if ("".equals(url)) {
            mAdvertImg.setImageDrawable(getResources().getDrawable(R.drawable.splash));
        } else {
            UILApplication.LoadImage(url, mAdvertImg);
        }
        initTimer();
    }

    @Override
    protected void loadData() {

    }

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels and nulls both, so a later call from skip, the countdown or dismissData does
     * nothing.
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

    @OnClick(R.id.btn_skip)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        clearTimer();
        toNext();
        finish();
    }

    void toNext(){
        // A logged-in user with a non-empty choice in App.userResult goes home; everyone else goes
        // to the guide.
        if(bIsLogined) {
            String tag = App.userResult.getChoose();
            if (null == tag || "".equals(tag))
                toGuide();
            else
                toHome();
        }else {
            toGuide();
        }
    }

    private void toHome() {
        Intent intent = new Intent();
        intent.setClass(self, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toGuide() {
        Intent intent = new Intent();
        intent.setClass(self, GuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
