/*
 * Shows a paged list of messages of type 1, fetched by MessagePresenterImpl in pages of 10 and
 * displayed through ActivityAdapter. mPage holds the page last requested and mTotal the server's
 * total count. Pull-to-refresh resets to page 1, and load-more advances one page.
 * showMessageResult either replaces mNoticeList on page 1 or appends to it. Errors stop both
 * spinners and roll back a failed load-more page, and tapping a message opens
 * MessageDetailActivity with its isUrl flag and content.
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
import com.lorvedor.scooter.adapter.ActivityAdapter;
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

public class MessageActivityFragment extends BaseFragment implements MessageView, OnRefreshListener, OnLoadMoreListener, ActivityAdapter.OnItemClickListener {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    private ActivityAdapter mAdapter;

    private MessagePresenter mMessagePresenterImpl;

    /**
     * Page size sent with every request and used by onLoadMore to work out the last page.
     */
    private final static int PAGE_SIZE = 10;

    /**
     * Message type passed on each getMessages call.
     */
    private final static int MESSAGE_TYPE = 1;

    /**
     * Total count from the latest reply; 0 switches the screen to the empty layout.
     */
    private int mTotal;
    /**
     * 1-based number of the page last requested; initView starts it at 1.
     */
    private int mPage;

    /**
     * Backing list handed to ActivityAdapter; it is only changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<Message.RecordsBean> mNoticeList = new ArrayList<>();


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
    protected void loadData() {
        mMessagePresenterImpl = new MessagePresenterImpl(this);
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMessagePresenterImpl;
    }

    @Override
    protected void dismissData() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        // A failed load-more has already advanced mPage, so it steps back, for example from 3 to
        // 2, and the next attempt asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && mPage > 1) {
            mPage--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        ToastView.ShowText(activity, msg);
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showScooterException(ScooterException exception) {

    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(activity);
    }

    /*********************************
     *
     * @param message 消息明细
     ************************************/
    @Override
    public void showMessageResult(Message message) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        mTotal = message.getTotal();

        // With no messages the list is hidden and the empty view shown; a later page-1 reply with
        // a non-zero total switches them back.
        if (mTotal == 0) {
            mNoMessageLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
            return;
        }

        // Page 1, from the first load or a refresh, replaces the list; later pages are appended.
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
        // The last page is mTotal / PAGE_SIZE + 1 in integer math; for example, 25 messages gives
        // 3, so asking for page 4 only stops the spinner.
        if (mPage > (mTotal / PAGE_SIZE + 1)) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }


    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10.0f), getResources().getColor(R.color.background)));

        mAdapter = new ActivityAdapter(mNoticeList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging while the list cannot scroll further down (direction 1) puts the layout
                // into its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int position) {
        Bundle bundle = new Bundle();
        // position indexes mNoticeList, the same list the adapter displays.
        bundle.putInt("isUrl", mNoticeList.get(position).getIsurl());
        bundle.putString("content", mNoticeList.get(position).getContent());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, MessageDetailActivity.class);
        startActivity(intent);
    }
}
