/*
 * Shows the rating summary of a store passed in serialized form, with a paged list of its
 * evaluations below it. The Stores bean from the launching intent fills the header once, and its
 * id drives every getOutletsEvaluation request. mPage tracks the page being loaded:
 * pull-to-refresh resets it to 1, and load-more advances it. showOutletsEvaluation replaces the
 * list on page 1 and appends to it otherwise. The adapter holds mEvaluationList itself, so the
 * list is changed in place before notifyDataSetChanged is called.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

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
import com.lorvedor.scooter.adapter.EvaluationAdapter;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.Evaluation;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.presenter.OutletsPresenter;
import com.lorvedor.scooter.presenter.impl.OutletsPresenterImpl;
import com.lorvedor.scooter.ui.view.OutletsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.StarBar;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class StoreEvaluationActivity extends BaseActivity implements OutletsView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_outlets_name) TextView mOutletsNameTv;
    @BindView(R.id.starBar) StarBar mStarBar;
    @BindView(R.id.tv_outlets_detail) TextView mOutletsDetailTv;
    @BindView(R.id.tv_address) TextView mAddressTv;
    @BindView(R.id.tv_distance) TextView mDistanceTv;
    @BindView(R.id.swipe_target) RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Items per request; onLoadMore also uses it to work out the last page.
     */
    private static final int PAGE_SIZE = 10;
    private OutletsPresenter mOutletsPresenterImpl;
    /**
     * Shared by reference with the adapter, so it must be mutated rather than reassigned, or the
     * adapter keeps showing the old list.
     */
    private List<Evaluation> mEvaluationList = new ArrayList<>();
    private Stores mOutletsBean = new Stores();
    private EvaluationAdapter mAdapter;
    /**
     * One-based number of the page most recently requested.
     */
    private int mPage=1;
    /**
     * Total evaluation count from the last response; it stays 0 until a response arrives.
     */
    private int mTotal;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the bean StoreDetailActivity put under "outlets"; without extras the empty
            // default stays.
            mOutletsBean = (Stores) bundle.getSerializable("outlets");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_evaluation);
        ButterKnife.bind(this);
        initOutletsBean();
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
        // The first request always asks for page 1.
        mOutletsPresenterImpl.getOutletsEvaluation(mOutletsBean.getId(), mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        finish();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showOutlets(List<Stores> outletsList) {

    }

    @Override
    public void showOutletsDetail(StoreInfo storeInfo) {

    }

    @Override
    public void showCollectedOutlets(List<Stores> storesList) {

    }

    @Override
    public void cancelSuccess() {

    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A failed load-more rolls mPage back, so the next load-more asks for the same page again.
        // Page 1 is never decremented.
        if (mPage > 1) {
            mPage--;
        }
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
    public void showOutletsEvaluation(StoreEvaluation storeEvaluation) {
        // Both indicators are stopped because the response may answer either a refresh or a
        // load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal=storeEvaluation.getTotal();
        // Page 1 (first load or refresh) replaces the list, and later pages append: page 2 adds
        // records 11 to 20.
        if (mPage == 1) {
            mEvaluationList.clear();
        }
        mEvaluationList.addAll(storeEvaluation.getRecords());
        mAdapter.notifyDataSetChanged();

    }
    @Override
    protected void dismissData() {

    }

    private void initOutletsBean() {
        mOutletsNameTv.setText(mOutletsBean.getStoreName());
        if (mOutletsBean.getAverageStore() == null) {
            mStarBar.setStarMark(0);
            mOutletsDetailTv.setText("0" + " | " + mOutletsBean.getServerCount() + "单" + " | " + mOutletsBean.getScoreCount() + "评论");
        } else {
            mStarBar.setStarMark(Float.parseFloat(mOutletsBean.getAverageStore()));
            mOutletsDetailTv.setText(mOutletsBean.getAverageStore() + " | " + mOutletsBean.getServerCount() + "单" + " | " + mOutletsBean.getScoreCount() + "评论");
        }
        mAddressTv.setText(mOutletsBean.getProvince() + mOutletsBean.getCity() + mOutletsBean.getArea() + mOutletsBean.getAddress());
        // The distance was set on the bean by StoreDetailActivity before it was serialized.
        mDistanceTv.setText(String.valueOf(mOutletsBean.getDistance()) + "km");
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    public void initRecyclerView() {
        LinearLayoutManager mManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(mManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new EvaluationAdapter(mEvaluationList, self);
        swipeTarget.setAdapter(mAdapter);
        // 拖动到底部时触发加载更多
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging while the list cannot scroll further down puts the layout into its
                // loading-more state, which leads to onLoadMore without a separate pull-up
                // gesture.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        mPage=1;
        mOutletsPresenterImpl.getOutletsEvaluation(mOutletsBean.getId(), mPage, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        mPage++;
        // The last page is mTotal / PAGE_SIZE + 1 with integer division. With 25 evaluations it is
        // 3, so page 4 is not requested and only the indicator is stopped. mPage keeps the
        // incremented value.
        if (mPage > mTotal / PAGE_SIZE + 1) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mOutletsPresenterImpl.getOutletsEvaluation(mOutletsBean.getId(), mPage, PAGE_SIZE);
        }
    }
}
