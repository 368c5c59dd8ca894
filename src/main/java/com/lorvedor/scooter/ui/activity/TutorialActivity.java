/*
 * Shows the usage tutorial as a web page in the activity's WebView, reusing WebViewActivity's
 * helpers for setup, url building and teardown. page() and layoutId() are protected hooks. A
 * subclass can show another page or layout, as long as that layout has the web_view, progress_bar
 * and img_back ids.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;

/**
 * 使用教程：显示网页版的使用教程
 */
public class TutorialActivity extends BaseActivity {

    /**
     * 使用教程页面名，地址由 WebViewActivity.webUrl 拼出
     */
    public static final String PAGE = "tutorial";

    private WebView mWebView;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(layoutId());
        mWebView = findViewById(R.id.web_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it steps back through web history
                // before leaving.
                onBackPressed();
            }
        });
        WebViewActivity.initWebView(mWebView, progressBar);
    }

    @Override
    protected void loadData() {
        mWebView.loadUrl(WebViewActivity.webUrl(page()));
    }

    /**
     * 显示的页面名和页面布局（标题不同）
     */
    protected String page() {
        return PAGE;
    }

    protected int layoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected BasePresenter bindPresenter() {
        // This page has no presenter.
        return null;
    }

    @Override
    public void onBackPressed() {
        // mWebView is null after dismissData, so the check falls back to normal back handling.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void dismissData() {
        // The helper tears the WebView down; nulling the field keeps later calls away from it.
        WebViewActivity.destroyWebView(mWebView);
        mWebView = null;
    }
}
