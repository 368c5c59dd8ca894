/*
 * Fixes a startup and teardown order shared by its subclasses. onCreate locks portrait, registers
 * the activity in App.activitys, then calls initVariable, initView, the status bar colouring and
 * loadData in that order. onDestroy calls dismissData, releases the presenter returned by
 * bindPresenter and removes the activity from App.activitys before the framework teardown.
 */
package com.lorvedor.scooter.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;

/**
 * 基础Activity
 * 子类在initView中自己调用setContentView和ButterKnife.bind
 */

public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = this.getClass().getSimpleName();

    protected Activity self = this;

    /**
     * 是否允许修改状态栏颜色
     */
    private boolean isAllowChangeStatusBarColor = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置不旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Added before any subclass hook runs and removed in onDestroy, so App.activitys holds
        // each BaseActivity from creation until destruction.
        App.activitys.add(this);
        //初始化变量
        initVariable();
        //初始化view
        initView(savedInstanceState);
        //状态栏颜色（子类可在initView中关闭）
        if (isAllowChangeStatusBarColor) {
            // The flag is checked here and again inside setStatusBarColor, so turning it off also
            // blocks later calls from subclasses.
            setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        //调用加载数据
        loadData();
    }

    /**
     * 设置是否允许修改状态栏颜色
     */
    public void setAllowChangeStatusBarColor(boolean allowChangeStatusBarColor) {
        isAllowChangeStatusBarColor = allowChangeStatusBarColor;
    }

    /**
     * 修改状态栏颜色
     */
    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21 (Lollipop); older devices keep their
        // default bar.
        if (!isAllowChangeStatusBarColor || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the
        // window ignores the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariable();

    /**
     * 初始化界面
     */
    protected abstract void initView(Bundle savedInstanceState);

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
    protected void onDestroy() {
        dismissData();
        // bindPresenter is asked again here rather than cached, so it must return the presenter to
        // release. A null result skips the release.
        BasePresenter presenter = bindPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        App.activitys.remove(this);
        super.onDestroy();
    }
}
