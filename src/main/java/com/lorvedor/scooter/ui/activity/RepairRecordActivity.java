/*
 * Shows the user's repair records as a vertical paged list with pull-to-refresh and load-more.
 * Pages of PAGE_SIZE records are requested from RepairRecordPresenterImpl. mPage tracks the page
 * asked for, and mPages holds the page count reported back to showRepairRecord, which replaces the
 * list for page 1 and appends otherwise. A refresh gesture and a RefreshEvent from EventBus both
 * restart at page 1, and a tapped record is passed whole to RepairDetailActivity.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.lorvedor.scooter.adapter.RepairRecordAdapter;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.RepairRecord;
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.event.RefreshEvent;
import com.lorvedor.scooter.presenter.RepairRecordPresenter;
import com.lorvedor.scooter.presenter.impl.RepairRecordPresenterImpl;
import com.lorvedor.scooter.ui.view.RepairRecordView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：报修记录
 */
public class RepairRecordActivity extends BaseActivity implements RepairRecordView, RepairRecordAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Sent as the page size on every request.
     */
    private final static int PAGE_SIZE = 10;

    private RepairRecordPresenter mRepairRecordPresenterImpl;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    /**
     * Pages are numbered from 1; mPages stays 0 until the first showRepairRecord.
     */
    private int mPage = 1;
    private int mPages;
    private RepairRecordAdapter mAdapter;
    private List<RepairRecord> mRecordList = new ArrayList<>();
    private RepairRecord mRepairRecordBean = new RepairRecord();

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_record);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mRepairRecordPresenterImpl = new RepairRecordPresenterImpl(this);
        // The first page is requested as soon as the presenter exists.
        mRepairRecordPresenterImpl.getRepairRecord(mPage,PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRepairRecordPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
    }

    @Override
    public void lossAuthority() {
        //失去权限
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        //账号被登出
        AlertUtil.toLogout(self);
    }

    @Override
    public void showRepairRecord(int pages,List<RepairRecord> repairRecordList) {
        // Both indicators are stopped because a response may answer either a refresh or a
        // load-more.
        swipeToLoadLayout.setRefreshing(false);  //结束刷新
        swipeToLoadLayout.setLoadingMore(false);
        mPages = pages;
        // Page 1 replaces the list; for example, refreshing after three loaded pages clears 30
        // records and keeps the new 10.
        if(mPage==1){
            mRecordList.clear();
        }
        mRecordList.addAll(repairRecordList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRepairRecordDetail(RepairRecordInfo repairRecordInfo) {

    }

    @Override
    public void toReturn() {
        finish();
    }

    @Override
    public void onItemClickListener(int position) {
        Bundle bundle=new Bundle();
        // The whole record is passed as a Serializable extra under the key "repairRecord".
        bundle.putSerializable("repairRecord",mRecordList.get(position));
        Intent intent = new Intent(self, RepairDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resets paging so showRepairRecord clears the old list.
        mPage = 1;
        mRepairRecordPresenterImpl.getRepairRecord(mPage,PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        // The page count is checked after incrementing: with mPages = 2 and mPage = 2, mPage
        // becomes 3 and the spinner just stops without a request.
        mPage += 1;
        if(mPage>mPages){
            swipeToLoadLayout.setLoadingMore(false);
        }else{
            mRepairRecordPresenterImpl.getRepairRecord(mPage,PAGE_SIZE);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);//setOnRefreshListener
        swipeToLoadLayout.setOnLoadMoreListener(this);//setOnLoadMoreListener
    }

    public void initRecyclerView() {
        //设置recyclerView分割线
        LinearLayoutManager layoutManager = new LinearLayoutManager(self, RecyclerView.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider (self, LinearLayoutManager.VERTICAL,ScreenUtil.dp2px(10.0F),getResources().getColor(R.color.background));
        swipeTarget.addItemDecoration(recycleViewDivider);

        mAdapter = new RepairRecordAdapter(mRecordList,self);

        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 is downward, so a drag at the bottom of the list switches the layout
                // into its load-more state.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView,1)){
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    /**
     * 刷新监听
     * @param event
     */
    @Subscribe
    public void onEvent(RefreshEvent event){
        // Reloads from page 1 when another screen posts a RefreshEvent.
        if(event != null){
            mPage = 1;
            mRepairRecordPresenterImpl.getRepairRecord(mPage,PAGE_SIZE);
        }
    }

}
