package com.lorvedor.scooter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 "资讯" 标签：资讯列表，滑到底部加载下一页，点击进入资讯详情
 */
public class InformationFragment extends BaseFragment implements NewsView, NewsAdapter.OnItemClickListener {

    private RecyclerView mNewsRv;
    private TextView mEmptyTv;

    /**
     * 适配器持有这份列表，只能原地修改
     */
    private final List<News.DataBean.NewsBean> mNewsList = new ArrayList<>();
    private NewsAdapter mAdapter;
    private NewsPresenter mNewsPresenterImpl;

    /**
     * mPage 为已请求的页（从1开始），mTotal 为总页数
     */
    private int mPage;
    private int mTotal;
    /**
     * 请求未返回时不再发起下一页
     */
    private boolean bIsLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mNewsRv = view.findViewById(R.id.rv_news);
        mEmptyTv = view.findViewById(R.id.tv_empty);
        mPage = 1;
        initRecyclerView();
    }

    private void initRecyclerView() {
        mNewsRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mNewsRv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        mAdapter = new NewsAdapter(mNewsList, activity);
        mAdapter.setOnItemClickListener(this);
        mNewsRv.setAdapter(mAdapter);
        mNewsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滑动且已到底部（不能再向下滑）时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mNewsPresenterImpl = new NewsPresenterImpl(this);
        requestPage(1);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mNewsPresenterImpl;
    }

    /**
     * 切回本标签时，之前没取到数据就重新取第1页
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mNewsPresenterImpl != null && mNewsList.isEmpty() && !bIsLoading) {
            requestPage(1);
        }
    }

    private void requestPage(int page) {
        mPage = page;
        bIsLoading = true;
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
    }

    private void loadMore() {
        if (bIsLoading || mPage >= mTotal) {
            return;
        }
        requestPage(mPage + 1);
    }

    /**
     * 第1页替换列表，之后的页追加
     */
    @Override
    public void getCollectedNews(News news) {
        bIsLoading = false;
        mTotal = news.getTotal();
        if (mPage == 1) {
            mNewsList.clear();
        }
        if (news.getData() != null && news.getData().getNews() != null) {
            mNewsList.addAll(news.getData().getNews());
        }
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mNewsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClickListener(int position) {
        // 资讯详情
        Bundle bundle = new Bundle();
        bundle.putString("url", mNewsList.get(position).getUrl());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showProgress() {
        mEmptyTv.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        mEmptyTv.setVisibility(mNewsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMsg(String msg) {
        bIsLoading = false;
        // 加载失败的页下次滑到底部时重新请求
        if (mPage > 1) {
            mPage--;
        }
        hideProgress();
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void lossAuthority() {
        bIsLoading = false;
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void toLogout() {
        bIsLoading = false;
        AlertUtil.toLogout(activity);
    }
}
