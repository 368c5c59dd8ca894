/*
 * Shows the current user's collected news as a paged vertical list. Pull-to-refresh reloads page
 * 1, and load-more asks for the next page until the page number passes the total from the last
 * response. Each request goes through a NewsPresenter, which reports back through getCollectedNews
 * on success or showErrorMsg on failure; both stop the swipe layout's indicators. The page counter
 * is shared state: it moves before a request and steps back when the request fails. Tapping a row
 * opens NewsDetailActivity with that item's URL.
 */
package com.lorvedor.scooter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.NewsAdapter;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.News;
import com.lorvedor.scooter.presenter.NewsPresenter;
import com.lorvedor.scooter.presenter.impl.NewsPresenterImpl;
import com.lorvedor.scooter.ui.activity.NewsDetailActivity;
import com.lorvedor.scooter.ui.view.NewsView;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CollectionNewsFragment extends BaseFragment implements NewsView, OnRefreshListener,
                                                    OnLoadMoreListener,
                                                    NewsAdapter.OnItemClickListener{

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout ;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget ;
    /**
     * Backing list handed to NewsAdapter at setup; page 1 results replace its contents and later
     * pages are appended to it.
     */
    private List<News.DataBean.NewsBean> mNewsList = new ArrayList<>() ;
    /**
     * Page number of the latest request: set to 1 in initView, reset by refresh, advanced by
     * load-more and stepped back on error.
     */
    private int mPage ;
    /**
     * Total from the latest response; onLoadMore compares it with the page number, so it acts as
     * the last page that may be requested.
     */
    private int mTotal ;
    private NewsAdapter mAdapter ;
    private NewsPresenter mNewsPresenterImpl ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_news;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mPage = 1 ;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // The presenter is created only here, so onRefresh and onLoadMore need loadData to have
        // run before they can send a request.
        mNewsPresenterImpl = new NewsPresenterImpl(this) ;
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mNewsPresenterImpl ;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public Context getCurContext() {
        return activity ;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Both indicators are stopped because either a refresh or a load-more may have sent the
        // failed request.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Steps the page back so the next load-more asks for the same page again; for example, a
        // load-more moves mPage from 2 to 3, and a failure sets it back to 2, while page 1 stays
        // at 1.
        if(mPage > 1)
            mPage-- ;
    }

    @Override
    public void lossAuthority() {

    }

    @Override
    public void toLogout() {

    }

    @Override
    public void getCollectedNews(News news) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal = news.getTotal() ;
        // Page 1 comes from the first load or a refresh, so it replaces the old rows instead of
        // appending to them.
        if(mPage == 1)
            mNewsList.clear();
        mNewsList.addAll(news.getData().getNews()) ;
        // The adapter was built on mNewsList itself, so a full refresh of the adapter shows the
        // cleared and appended rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mPage = 1 ;
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
    }

    @Override
    public void onLoadMore() {
        // Moves the counter first and then checks it. With mTotal 3 and mPage 3, mPage becomes 4,
        // which is greater than 3, so only the spinner stops and no request is sent.
        mPage++ ;
        if(mPage > mTotal) {
            swipeToLoadLayout.setLoadingMore(false);
        }else {
            mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    public void initRecyclerView() {
        // 布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) ;
        swipeTarget.setLayoutManager(linearLayoutManager);
        // 添加分割线
        int space = ScreenUtil.dp2px(10.0f) ;
        RecycleViewDivider itemDecoration = new RecycleViewDivider(activity , LinearLayoutManager.VERTICAL, space, getResources().getColor(R.color.background)) ;
        swipeTarget.addItemDecoration(itemDecoration);
        // 适配器
        mAdapter = new NewsAdapter(mNewsList, activity) ;
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        // 设置滑动监听
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward; when a drag starts and the list can't scroll any
                // further down, the layout is put into its loading-more state by hand.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView, 1))
                    swipeToLoadLayout.setLoadingMore(true);
            }
        });
    }

    @Override
    public void onItemClickListener(int position) {
        // 资讯详情
        Bundle bundle = new Bundle() ;
        // The row position indexes mNewsList, the same list the adapter shows, and the URL goes
        // out under the extra key "url".
        bundle.putString("url", mNewsList.get(position).getUrl());
        Intent intent = new Intent() ;
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailActivity.class);
        startActivity(intent);
    }
}
