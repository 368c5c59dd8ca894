package com.lorvedor.scooter.widget;

/**
 * ColorPicker 选中颜色变化的回调
 */
public interface OnSeekColorListener {
    /**
     * @param color 当前选中的颜色（ARGB）
     */
    void onSeekColorListener(int color);
}
