/*
 * Stand-in for UMeng's analytics configuration (com.umeng.umsdk:common). The served AAR's classes
 * carry bytecode without stack map frames, which this JVM refuses to load, and its statistics
 * server can't be had: this keeps only the calls the app makes and what they set.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    /** Records the key and channel; collects nothing until {@link #init} is called. */
    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
        Log.i(TAG, "analytics on for " + appKey + " (" + channel + "), device type " + deviceType);
    }

    public static boolean isInit() {
        return initialized;
    }
}
