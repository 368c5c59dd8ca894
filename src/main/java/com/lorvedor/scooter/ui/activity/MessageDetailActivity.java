/*
 * Shows one message in a WebView. initVariable reads the content and the isUrl flag from the
 * intent extras, and initView loads the content either as an address or as HTML text.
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

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    private String content;
    /**
     * When the extras lack isUrl, getInt returns 0, so the content is treated as an address. A
     * missing bundle leaves content null.
     */
    private int isUrl;

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        Log.e(TAG, String.valueOf(content));
        // 0: content 是地址, 1: content 是 HTML 文本
        if (isUrl == 0) {
            mWebView.loadUrl(content);
        }else if(isUrl == 1){
            // Renders the string as UTF-8 HTML with no base URL. An isUrl value other than 0 or 1
            // loads nothing.
            mWebView.loadDataWithBaseURL(null, content,"text/html","utf-8",null);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // Rapid repeat taps on the back button are ignored.
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        finish();
    }

}
