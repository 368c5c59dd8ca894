/*
 * Home tab that shows the information site in a WebView; loadData loads UrlCst.INFORMATION_URL
 * after RetrofitUtils.url processes it. Link navigations the page starts are intercepted and
 * opened in NewsDetailActivity, with the address as the url extra, so this WebView stays on the
 * list page. dismissData destroys the view through WebViewActivity.destroyWebView and clears the
 * field.
 */
package com.lorvedor.scooter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.constant.UrlCst;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.ui.activity.NewsDetailActivity;
import com.lorvedor.scooter.ui.activity.WebViewActivity;

/**
 * 首页 "资讯" 标签：网页显示资讯站（UrlCst.INFORMATION_URL）的资讯列表，点击资讯进入资讯详情
 */
public class InformationFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mWebView = view.findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 资讯详情
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Returning true stops this WebView from loading the link itself.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        mWebView.loadUrl(RetrofitUtils.url(UrlCst.INFORMATION_URL));
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {
        WebViewActivity.destroyWebView(mWebView);
        // Cleared after destroying so the fragment holds no destroyed WebView.
        mWebView = null;
    }
}
