/*
 * Displays a pushed message in a WebView. initVariable reads the content and a mode flag from the
 * starting intent's extras, and initView loads them. With isUrl 0 the content is loaded as a URL,
 * with 1 it is rendered as an HTML string, and any other value leaves the WebView empty.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.util.BtnClickUtil;

public class PushDetailActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    private String content;
    private int isUrl;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing flag selects the URL
            // branch.
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // String.valueOf lets a null content be logged as text.
        Log.e(TAG,String.valueOf(content));
        if (isUrl == 0){
            mWebView.loadUrl(content);

        }else if (isUrl == 1){
            // Uses a null base URL and UTF-8; in this branch the content must be the HTML markup
            // itself, not a link.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        }
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()) {
            finish();

        }
    }
}
