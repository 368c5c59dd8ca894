/*
 * Wraps LinearLayoutManager with a flag that can switch scrolling off at runtime, so a list inside
 * a scrolling parent stops taking scroll gestures while the flag is false.
 */
package com.lorvedor.scooter.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭滚动的 LinearLayoutManager，用于嵌在可滚动父布局中的列表
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * @param flag false 时列表自身不再滚动，交给父布局滚动
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both axes share the one flag; when it is true, the parent class still decides by
        // orientation.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
