/*
 * Shows the entry screen with three choices: login and sign-up simply open their pages, while the
 * visitor choice shows a loading dialog and asks the presenter to log in as a visitor. The
 * GuideView callbacks then either open HomeActivity, passing on the push extras read at start, or
 * explain by toast why the visitor cannot go on. The page stays registered on the EventBus from
 * initView until dismissData, so any FinishEvent posted, by itself or another page, closes it.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.presenter.GuidePresenter;
import com.lorvedor.scooter.presenter.impl.GuidePresenterImpl;
import com.lorvedor.scooter.ui.view.GuideView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 引导页：登录、注册或以游客身份体验
 */
public class GuideActivity extends BaseActivity implements GuideView, View.OnClickListener {

    /**
     * Created in loadData; bindPresenter returns null until then.
     */
    private GuidePresenter mGuidePresenterImpl;

    /**
     * 推送内容，进入首页时带过去
     */
    private int isUrl;
    private String content;

    @Override
    protected void initVariable() {
        // A missing key gives 0 for isUrl and null for content, and with no extras at all both
        // keep those same field defaults; toHomeVisitor forwards them as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setAllowChangeStatusBarColor(false);
        setContentView(R.layout.activity_guide);
        // 登录或注册完成后（FinishEvent）关闭本页
        EventBus.getDefault().register(self);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_sign_up).setOnClickListener(this);
        findViewById(R.id.btn_visitor).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mGuidePresenterImpl = new GuidePresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mGuidePresenterImpl;
    }

    @Override
    public void onClick(View view) {
        // Drops taps that BtnClickUtil judges too close to the previous one, so a double tap
        // cannot open two pages or send two visitor logins.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:// 登录
                startActivity(new Intent(self, LoginActivity.class));
                break;
            case R.id.btn_sign_up:// 注册
                startActivity(new Intent(self, SignUpActivity.class));
                break;
            case R.id.btn_visitor:// 我要体验
                // The dialog shown here is dismissed by toHomeVisitor, toBoundVisitor or
                // showErrorMsg, each of which calls hideProgress first.
                showProgress();
                mGuidePresenterImpl.toLoginByVisitor();
                break;
            default:
                break;
        }
    }

    @Override
    public void toHomeVisitor() {
        hideProgress();
        Intent intent = new Intent(self, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        // The event is posted after startActivity; this page is itself a subscriber, so the
        // FinishEvent also finishes it without an explicit finish() call.
        startActivity(intent);
        // 关闭引导页以及登录相关页面
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toBoundVisitor() {
        hideProgress();
        // 游客没有车辆，不能去绑定
        ToastView.ShowText(self, getResources().getString(R.string.visitor_vehicle_none));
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
        hideProgress();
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

    /**
     * 结束页面
     */
    @Subscribe
    public void onEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void dismissData() {
        // Pairs with the register in initView; without it the bus would keep a reference to the
        // finished activity and still deliver FinishEvents to it.
        EventBus.getDefault().unregister(self);
    }
}
