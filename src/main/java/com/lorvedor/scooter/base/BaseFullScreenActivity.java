/*
 * Base for full-screen, portrait-locked activities: onCreate applies the full-screen theme and
 * fixed orientation, then runs the subclass hooks in order (initVariable, initView, loadData),
 * binds ButterKnife, calls setListener and adds the activity to App.activitys; onDestroy calls
 * dismissData and removes it from that list.
 */
package com.lorvedor.scooter.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;

/**
 * 基础Activity
 */

public abstract class BaseFullScreenActivity extends AppCompatActivity {

    protected final String TAG = this.getClass().getSimpleName();

    protected Activity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口风格去标题
        setTheme(R.style.ThemeFullScreen);
        //设置不旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //初始化变量
        initVariable();
        //初始化view
        initView(savedInstanceState);
        //调用加载数据
        loadData();

        // Binding runs after initView and loadData, so ButterKnife-injected fields are not yet set
        // inside those hooks; setListener runs after binding and can use them.
        ButterKnife.bind(this);
        //监听
        setListener();

        App.activitys.add(this);
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariable();

    /**
     * 初始化界面
     */
    protected abstract void initView(Bundle state);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 停止加载数据
     */
    protected abstract void dismissData();


    /**
     * 监听
     */
    public void setListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissData();
        App.activitys.remove(this);
    }
}
