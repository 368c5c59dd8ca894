/*
 * Loads the web page named by the intent's "url" extra into a WebView prepared by
 * WebViewActivity.initWebView, with a back arrow and system back that first step back through the
 * page history. dismissData hands the view to WebViewActivity.destroyWebView and drops the
 * reference.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.widget.ToastView;

/**
 * 资讯详情：打开资讯的网页（extra "url"）
 */
public class NewsDetailActivity extends BaseActivity {

    private WebView mWebView;
    private String url;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null if the extra or the whole bundle is missing; loadData then shows the
            // empty-address toast.
            url = bundle.getString("url");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail);
        mWebView = findViewById(R.id.web_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebViewActivity.initWebView(mWebView, progressBar);
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(url)) {
            // 没有地址时提示并留在空白页
            ToastView.ShowText(self, getResources().getString(R.string.news_url_empty));
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The null check covers the view having been cleared by dismissData; with no history left
        // the activity closes as usual.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void dismissData() {
        WebViewActivity.destroyWebView(mWebView);
        mWebView = null;
    }
}
