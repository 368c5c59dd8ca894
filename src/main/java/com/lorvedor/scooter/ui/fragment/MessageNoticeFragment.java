/*
 * Lists the user's messages of type 0 in a paged RecyclerView with pull-to-refresh and load-more,
 * fetching PAGE_SIZE records per request through a MessagePresenter. After initView wires the
 * listeners and adapter, loadData creates the presenter with this fragment as its MessageView and
 * requests page 1, and results return in showMessageResult or showErrorMsg. mPage and mTotal carry
 * paging state between those callbacks and the refresh and load-more handlers, with page 1
 * replacing the rows and later pages appending to them. A zero total shows the empty-message
 * layout instead of the list. Tapping a row opens MessageDetailActivity with that record's
 * content.
 */
package com.lorvedor.scooter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.NormalMessageAdapter;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.bean.ScooterException;
import com.lorvedor.scooter.presenter.MessagePresenter;
import com.lorvedor.scooter.presenter.impl.MessagePresenterImpl;
import com.lorvedor.scooter.ui.activity.MessageDetailActivity;
import com.lorvedor.scooter.ui.view.MessageView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeFragment extends BaseFragment implements MessageView, OnRefreshListener, OnLoadMoreListener, NormalMessageAdapter.OnItemClickListener {
    private static final int MESSAGE_TYPE = 0;// 消息类型
    private static final int PAGE_SIZE = 10;// 每页数量
    private NormalMessageAdapter mAdapter;
    /**
     * Same list instance given to NormalMessageAdapter and read by onItemClickListener, so
     * positions from the adapter index straight into it.
     */
    private List<Message.RecordsBean> mNoticeList = new ArrayList<>();
    /**
     * Created in loadData; onRefresh, onLoadMore and bindPresenter need loadData to have run
     * first.
     */
    private MessagePresenter mMessagePresenterImpl;

    /**
     * 1-based page last requested, set to 1 in initView and on refresh.
     */
    private int mPage;
    /**
     * Record total reported by the most recent successful response.
     */
    private int mTotal;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    public void showScooterException(ScooterException scooterException) {

    }

    @Override
    protected void loadData() {
        mMessagePresenterImpl = new MessagePresenterImpl(this);
        // MESSAGE_TYPE selects which category getMessages returns; the results come back through
        // showMessageResult.
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMessagePresenterImpl;
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String msg) {
        // A failed load-more keeps the page it was on, so the next attempt asks for the same page.
        if (swipeToLoadLayout.isLoadingMore() && mPage > 1)
            mPage--;
        // Both indicators are stopped whether the failure came from a refresh or a load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(activity);
    }

    @Override
    public void showMessageResult(Message message) {
        // Indicators are stopped first so they clear even when the empty-result branch returns
        // early.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        mTotal = message.getTotal();
        // A zero total swaps the list for the empty layout and returns without clearing the rows
        // already held.
        if (mTotal == 0) {
            // 第一页数据为空时
            mNoMessageLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
            return;
        }

        // A page-1 result comes from the first load or a refresh, so earlier rows are discarded
        // and the list view is restored if an empty result had hidden it.
        if (mPage == 1) {
            mNoticeList.clear();
            mNoMessageLayout.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
        mNoticeList.addAll(message.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        mPage++;
        // Page limit by integer division: 25 records gives 25 / 10 + 1 = 3, so load-more fetches
        // pages 2 and 3, and page 4 only turns the loading indicator off.
        if (mPage > (mTotal / PAGE_SIZE) + 1)
            swipeToLoadLayout.setLoadingMore(false);
        else
            mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    /**
     * 初始化 SwipeToLoadLayout 刷新与加载更多
     */
    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化 recyclerview
     */
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(linearLayoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new NormalMessageAdapter(mNoticeList, activity);
        // Taps are delivered to onItemClickListener below.
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A drag that starts while the list can no longer scroll down means the bottom is
                // reached, so load-more is started on the layout.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        //滑到底部
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", mNoticeList.get(position).getIsurl());
        bundle.putString("content", mNoticeList.get(position).getContent());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, MessageDetailActivity.class);
        startActivity(intent);
    }
}
