/* Stand-in for the AliGenie SDK's LogUtils (not served by any reachable registry): log facade over android.util.Log. */
package com.alibaba.ailabs.tg.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
