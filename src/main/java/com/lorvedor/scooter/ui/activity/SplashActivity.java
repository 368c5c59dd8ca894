/*
 * Decides what the launch screen does before handing off to AdvertActivity. On first run it shows
 * a privacy dialog. Confirming stores consent, starts the SDKs that need it and continues;
 * declining finishes the activity. Continuing refreshes the saved token when one exists, and every
 * outcome of that refresh leads to the advert request. Both advert outcomes end in toAdvert, which
 * forwards once with the login flag, the image url and any push extras, then finishes.
 */
package com.lorvedor.scooter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseFullScreenActivity;
import com.lorvedor.scooter.constant.WebCst;
import com.lorvedor.scooter.presenter.AdvertPresenter;
import com.lorvedor.scooter.presenter.RefreshTokenPresenter;
import com.lorvedor.scooter.presenter.impl.AdvertPresenterImpl;
import com.lorvedor.scooter.presenter.impl.RefreshTokenPresenterImpl;
import com.lorvedor.scooter.service.PushIntentService;
import com.lorvedor.scooter.service.PushService;
import com.lorvedor.scooter.ui.view.AdvertView;
import com.lorvedor.scooter.ui.view.TokenView;
import com.lorvedor.scooter.util.PrefUtil;
import com.amap.api.maps.MapsInitializer;
import com.igexin.sdk.PushManager;
import com.umeng.commonsdk.UMConfigure;

import cn.peldatra.privacy_agreement_library.PrivacyAgreementDialog;
import cn.peldatra.privacy_agreement_library.PrivacyAgreementListener;

/**
 * 启动页：首次启动先同意隐私政策；有token时刷新token，再获取广告图，交给广告页
 */
public class SplashActivity extends BaseFullScreenActivity implements TokenView, AdvertView {

    private ProgressBar mProgressBar;

    /**
     * Both presenters are created in loadData and report back through the TokenView and AdvertView
     * callbacks below.
     */
    private RefreshTokenPresenter mRefreshTokenPresenterImpl;
    private AdvertPresenter mAdvertPresenterImpl;

    /**
     * 刷新token成功即为已登录，交给广告页决定去引导页还是首页
     */
    private boolean bIsLogined = false;
    /**
     * 推送打开时带来的内容，原样交给下一页
     */
    private int isUrl;
    private String content;
    /**
     * 只交给广告页一次
     */
    private boolean bIsForwarded = false;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt gives 0 for a missing key and getString gives null. Both values are
            // passed on to the advert page unchanged.
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void loadData() {
        mRefreshTokenPresenterImpl = new RefreshTokenPresenterImpl(this);
        mAdvertPresenterImpl = new AdvertPresenterImpl(this);
        // Consent is stored under "private-agree", so the dialog appears until the user confirms
        // once. Declining stores nothing, so the dialog comes back on the next launch.
        if (PrefUtil.getBoolean(self, "private-agree", false)) {
            goOn();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 隐私政策弹窗：同意后继续，不同意退出，点击《隐私政策》查看全文
     */
    private void showPrivacyDialog() {
        // The dialog is built around the web page for WebCst.PRIVATE. Tapping the policy text
        // starts WebViewActivity through toPrivacy.
        Dialog dialog = PrivacyAgreementDialog.Companion.getInstance().createPrivacyAgreementDialog(self,
                WebViewActivity.pageUrl(WebCst.PRIVATE),
                new PrivacyAgreementListener() {
                    @Override
                    public void onCancelListener() {
                        finish();
                    }

                    @Override
                    public void onConfirmListener() {
                        // Consent is saved and the SDKs are started before goOn, so the token and
                        // advert requests only run after agreement.
                        agreePrivacy();
                        goOn();
                    }

                    @Override
                    public void onPrivacyClickListener() {
                        toPrivacy();
                    }
                },
                getResources().getString(R.string.rule_str),
                "#2B509B",
                getResources().getString(R.string.privacy_dialog_title));
        // createPrivacyAgreementDialog may return null, in which case no flags are set.
        if (dialog != null) {
            // 必须点同意或不同意
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 记下同意，告知地图 SDK，并启动同意后才可启动的统计和推送（与 App.onCreate 中一致）
     */
    private void agreePrivacy() {
        // This is the flag loadData checks; writing it here is what skips the dialog on later
        // launches.
        PrefUtil.putBoolean(self, "private-agree", true);
        Context appContext = getApplicationContext();
        // The map SDK is told about consent first. The analytics and push SDKs are then
        // initialised with the application context rather than this activity.
        MapsInitializer.updatePrivacyAgree(appContext, true);
        //umeng初始化
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //个推SDK初始化
        PushManager.getInstance().initialize(appContext, PushService.class);
        // Registers the service that receives push intents, after the push SDK itself has been
        // initialised.
        PushManager.getInstance().registerPushIntentService(appContext, PushIntentService.class);
    }

    private void toPrivacy() {
        Bundle bundle = new Bundle();
        // WebViewActivity receives a title string and the WebCst.PRIVATE page id as extras.
        bundle.putString("titleName", getResources().getString(R.string.privacy_policy_title));
        bundle.putInt("titleId", WebCst.PRIVATE);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * 有token先刷新，没有直接获取广告
     */
    private void goOn() {
        String token = PrefUtil.getString(self, "token", "");
        // An empty or missing token skips the refresh and goes straight to the advert request as
        // not logged in.
        if (!TextUtils.isEmpty(token)) {
            showProgress();
            mRefreshTokenPresenterImpl.toLogin();
        } else {
            bIsLogined = false;
            getAdvert();
        }
    }

    private void getAdvert() {
        showProgress();
        mAdvertPresenterImpl.getAdvert();
    }

    /**
     * 交给广告页；url 为 "" 时广告页显示自带的启动图
     */
    private void toAdvert(String url) {
        // Several callbacks can lead here. The flag stops a second call from starting
        // AdvertActivity twice, and a finishing activity starts nothing.
        if (bIsForwarded || isFinishing()) {
            return;
        }
        bIsForwarded = true;
        hideProgress();
        Bundle bundle = new Bundle();
        // A null url becomes "" so the advert page always receives a string.
        bundle.putString("url", url == null ? "" : url);
        bundle.putBoolean("logined", bIsLogined);
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, AdvertActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen, so pressing back on the advert page does not return
        // here.
        finish();
    }

    @Override
    public void loginSuccess() {
        // Only a successful refresh marks the user as logged in. Every other outcome below resets
        // the flag and still fetches the advert.
        bIsLogined = true;
        getAdvert();
    }

    @Override
    public void loginFailed(String msg) {
        Log.e(TAG, "refresh token failed: " + msg);
        bIsLogined = false;
        getAdvert();
    }

    @Override
    public void getAdvertSuccess(String advertUrl) {
        toAdvert(advertUrl);
    }

    @Override
    public void getAdvertFailed() {
        // An advert failure forwards with an empty url instead of stopping the launch.
        toAdvert("");
    }

    @Override
    public void showErrorMsg(String msg) {
        // Errors are only logged here, with null mapped to an empty message.
        Log.e(TAG, msg == null ? "" : msg);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * token过期（已被清除）：按未登录继续
     */
    @Override
    public void toLogout() {
        bIsLogined = false;
        getAdvert();
    }

    @Override
    public void lossAuthority() {
        bIsLogined = false;
        getAdvert();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    protected void dismissData() {
        // Presenters are null if teardown happens before loadData has run.
        if (mRefreshTokenPresenterImpl != null) {
            mRefreshTokenPresenterImpl.onDestroy();
        }
        if (mAdvertPresenterImpl != null) {
            mAdvertPresenterImpl.onDestroy();
        }
    }
}
