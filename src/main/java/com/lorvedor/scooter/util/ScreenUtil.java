/*
 * Caches screen metrics in static fields. density starts from system resources, and GetInfo
 * refreshes it along with width and height.
 */
package com.lorvedor.scooter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    /** 屏幕宽度（像素），调用 GetInfo 后有效 */
    public static int screenWidth;
    /** 屏幕高度（像素），调用 GetInfo 后有效 */
    public static int screenHeight;
    /** 屏幕密度 */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 读取屏幕宽高和密度
     */
    public static void GetInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * dp 转 px
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * density + 0.5f);
    }
}
