/*
 * Shows a web page inside the app. initVariable reads the intent extras, initView builds the views
 * and configures the WebView, and loadData then loads either the explicit url extra or the page
 * that pageUrl maps from the titleId type. When a redirectUri extra is present, the client
 * installed in initView replaces the one set by initWebView and hands the matching navigation to
 * ScooterSettingsActivity. dismissData tears the WebView down and clears the field. The static
 * destroyWebView is also called by InformationFragment, so changes to it affect that screen too.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.constant.WebCst;
import com.lorvedor.scooter.http.RetrofitUtils;

/**
 * 网页界面：按 WebCst 的类型（extra "titleId"）打开对应的说明页，或打开 extra "url"，标题取 extra "titleName"；
 * 给了 extra "redirectUri" 时，网页跳转到该地址即把完整地址（extra "uri"）交给车辆设置页并关闭
 */
public class WebViewActivity extends BaseActivity {

    /**
     * 说明页所在的目录，页面为 <目录><页面名>.html
     */
    public static final String WEB_PAGE_HOST = "https://gateway.example:9051/mars/static/web/";

    private TextView mTitleTv;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private String titleName;
    /**
     * Defaults to the service agreement so that loadData still opens a page when there are no
     * extras at all. initVariable falls back to the same value when the bundle has no titleId.
     */
    private int titleId = WebCst.AGREEMENT_SOFTWARE_SERVICE;
    /**
     * Explicit address; when it is non-null, loadData uses it instead of titleId.
     */
    private String url;
    /**
     * Prefix that marks the navigation to intercept; null means every link simply loads in place.
     */
    private String redirectUri;

    /**
     * 页面名 -> 完整地址（"scooter.server" 设置时换成该服务器）
     */
    public static String webUrl(String page) {
        // Appends the page name and the .html suffix to the directory before RetrofitUtils.url
        // processes it; for "guide" the path ends in guide.html.
        return RetrofitUtils.url(WEB_PAGE_HOST + page + ".html");
    }

    /**
     * WebCst 类型 -> 页面地址；未知类型返回 null
     */
    public static String pageUrl(int titleId) {
        String page;
        switch (titleId) {
            case WebCst.AGREEMENT_SOFTWARE_SERVICE://软件服务协议
                page = "agreement";
                break;
            case WebCst.SCOOTER_GUIDE://使用指南
                page = "guide";
                break;
            case WebCst.BATTERY_TIPS://购买电池的温馨提示
                page = "battery_tips";
                break;
            case WebCst.SCOOTER_SERVICE://线上服务协议
                page = "service";
                break;
            case WebCst.BOUND_RULE://绑定须知
                page = "bound_rule";
                break;
            case WebCst.OTA_TIPS://OTA升级提示
                page = "ota_tips";
                break;
            case WebCst.PRIVATE://隐私协议
                page = "privacy";
                break;
            default:
                // Returning null here, rather than a default page, makes loadData leave the
                // WebView blank for an unknown type.
                return null;
        }
        return webUrl(page);
    }

    @Override
    protected void initVariable() {
        // getExtras returns null when the activity is started without extras; the field defaults
        // then stay as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            titleId = bundle.getInt("titleId", WebCst.AGREEMENT_SOFTWARE_SERVICE);
            url = bundle.getString("url");
            redirectUri = bundle.getString("redirectUri");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        mTitleTv = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without titleName the title keeps whatever text the layout gives it.
        if (titleName != null) {
            mTitleTv.setText(titleName);
        }
        // This call must come before the redirect client below, because a WebView keeps only the
        // last client set; reversing the order would lose the redirect interception.
        initWebView(mWebView, mProgressBar);
        if (redirectUri != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!url.startsWith(redirectUri)) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(self, ScooterSettingsActivity.class).putExtra("uri", url));
                        // Finishing here means that going back from the settings screen does not
                        // return to this page.
                        finish();
                    }
                    // Both branches return true, so the WebView treats the navigation as handled
                    // by the app.
                    return true;
                }
            });
        }
    }

    /**
     * 网页设置：支持js，页面内跳转留在本界面，加载进度显示在进度条上
     */
    static void initWebView(WebView webView, final ProgressBar progressBar) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Loads each link in this same WebView instead of letting the system hand it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hides the bar once progress reaches 100 and shows it again for any later load
                // below that.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void loadData() {
        // The local variable shadows the field, so this.url is the extra and url is the chosen
        // address.
        String url = this.url != null ? this.url : pageUrl(titleId);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先回退网页
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // This branch is reached when there is no page history, or once dismissData has set
            // mWebView to null.
            super.onBackPressed();
        }
    }

    @Override
    protected void dismissData() {
        destroyWebView(mWebView);
        // Cleared so that onBackPressed does not touch a destroyed WebView.
        mWebView = null;
    }

    /**
     * 销毁网页：停止加载，先从界面移除再销毁
     */
    public static void destroyWebView(WebView webView) {
        // Accepts null, so callers can pass a field that was never bound or has already been
        // cleared.
        if (webView != null) {
            webView.stopLoading();
            // WebView.destroy expects the view to be out of the view hierarchy, so it is detached
            // first; a view with no ViewGroup parent is destroyed as it is.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
