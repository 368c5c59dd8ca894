/*
 * Runs a fixed view lifecycle for fragments. onCreateView inflates getLayoutId, binds the
 * ButterKnife fields, then calls initView and loadData. onDestroyView calls dismissData and
 * unbinds. onDestroy releases the presenter from bindPresenter. The bindings live as long as each
 * view, while the presenter lives until the fragment itself is destroyed.
 */
package com.lorvedor.scooter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 基础Fragment
 */

public abstract class BaseFragment extends Fragment {

    protected final String TAG = this.getClass().getSimpleName();

    protected Activity activity;

    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity host is stored; any other context, or any use before onAttach, leaves
        // activity null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound before initView, so subclasses can use their bound fields there.
        mUnbinder = ButterKnife.bind(this, view);
        //初始化view
        initView(view, savedInstanceState);
        //加载数据
        loadData();
        return view;
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 绑定Presenter，销毁时释放
     */
    protected abstract BasePresenter bindPresenter();

    /**
     * 停止加载数据
     */
    protected void dismissData() {
    }

    @Override
    public void onDestroyView() {
        // Called before unbind, so dismissData can still reach bound views.
        dismissData();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Set to null so a second onDestroyView skips unbind, which would otherwise throw.
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        BasePresenter presenter = bindPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
