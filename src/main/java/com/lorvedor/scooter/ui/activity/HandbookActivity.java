/*
 * Reuses TutorialActivity as is and only supplies, through the two overridden hooks, the handbook
 * page name and its own layout.
 */
package com.lorvedor.scooter.ui.activity;

import com.lorvedor.scooter.R;

/**
 * 车辆手册：显示网页版的车辆手册，页面之外与使用教程相同
 */
public class HandbookActivity extends TutorialActivity {

    /**
     * 车辆手册页面名，地址由 WebViewActivity.webUrl 拼出
     */
    public static final String PAGE = "handbook";

    @Override
    protected String page() {
        return PAGE;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_handbook;
    }
}
