/* Stand-in for the Aliyun device center SDK's ALog (not served by any reachable registry):
   the SDK's log facade, written to android.util.Log under a common prefix. */
package com.aliyun.alink.business.devicecenter.log;

import android.util.Log;

/**
 * 设备中心日志
 */
public class ALog {

    private static final String PREFIX = "AWSS-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
