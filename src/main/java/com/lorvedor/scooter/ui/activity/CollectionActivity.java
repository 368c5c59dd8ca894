/*
 * Shows the logged-in user's collected news as a paged list with pull-to-refresh and load-more,
 * and also places an outlets fragment into layout_outlets. mPage chooses which page the presenter
 * fetches. getCollectedNews receives each page and either replaces the list for page 1 or appends
 * to it. Tapping an item opens NewsDetailActivity with that item's url.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.NewsAdapter;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.News;
import com.lorvedor.scooter.presenter.NewsPresenter;
import com.lorvedor.scooter.presenter.impl.NewsPresenterImpl;
import com.lorvedor.scooter.ui.view.NewsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements NewsView, OnRefreshListener, OnLoadMoreListener, NewsAdapter.OnItemClickListener {
    private NewsPresenter mNewsPresenterImpl;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private NewsAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and filled in place, never
     * replaced.
     */
    private List<News.DataBean.NewsBean> mNewsList = new ArrayList<>();

    /**
     * mPage counts from 1. mTotal comes from the last response and onLoadMore compares it against
     * the page number.
     */
    private int mPage;
    private int mTotal;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        // Set before loadData so the first request asks for page 1.
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_outlets, new com.lorvedor.scooter.ui.fragment.CollectionOutletsFragment()).commit();
        }
    }

    @Override
    protected void loadData() {
        mNewsPresenterImpl = new NewsPresenterImpl(this);
        // The first request uses mPage as set in initView.
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mNewsPresenterImpl;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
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

    @Override
    public void getCollectedNews(News news) {
        // Both indicators are stopped here, whichever gesture started the request.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal = news.getTotal();
        // A refresh sets mPage to 1, so the old items are dropped, while load-more with mPage 2 or
        // above appends the new page.
        if (mPage == 1) {
            mNewsList.clear();
        }
        mNewsList.addAll(news.getData().getNews());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
    }

    @Override
    public void onLoadMore() {
        // The counter moves on before the check. With mTotal 3 and mPage 3, mPage becomes 4, which
        // exceeds 3, so the spinner stops and no request is sent. The counter stays past the end
        // until onRefresh resets it to 1.
        mPage = mPage + 1;
        if (mPage > mTotal) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(linearLayoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10.0F), getResources().getColor(R.color.background));
        swipeTarget.addItemDecoration(divider);

        mAdapter = new NewsAdapter(mNewsList, self);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        // Starting a drag while the list cannot scroll further down turns on load-more, which
        // makes the layout call onLoadMore.
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int position) {
        Bundle bundle = new Bundle();
        // NewsDetailActivity receives the item's address under the "url" key.
        bundle.putString("url", mNewsList.get(position).getUrl());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, NewsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void dismissData() {

    }
}
