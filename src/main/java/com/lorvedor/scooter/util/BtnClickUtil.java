/*
 * Throttles taps with two separate timestamps, one for ordinary taps and one for taps that send a
 * request. Each check both tests and records, so call it once per tap. A rejected tap leaves the
 * stored time unchanged, so the window runs from the last accepted tap.
 */
package com.lorvedor.scooter.util;

import android.os.SystemClock;

/**
 * 防止按钮重复点击
 */
public class BtnClickUtil {

    /** 普通点击的最小间隔 */
    private static final long CLICK_INTERVAL = 500;
    /** 发起网络请求类点击的最小间隔 */
    private static final long REQUEST_INTERVAL = 2000;

    private static long lastClickTime;
    private static long lastRequestTime;

    /**
     * 距上次点击不足 500ms 返回 true（应忽略本次点击），否则记录本次时间并返回 false
     */
    public static synchronized boolean IsFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A stored zero means no earlier tap, so the first tap passes even when the clock reads
        // under 500 ms.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 距上次请求类点击不足 2s 返回 true（应忽略本次点击），否则记录本次时间并返回 false
     */
    public static synchronized boolean IsFastClickRequest() {
        long now = SystemClock.elapsedRealtime();
        if (lastRequestTime != 0 && now - lastRequestTime < REQUEST_INTERVAL) {
            return true;
        }
        lastRequestTime = now;
        return false;
    }
}
