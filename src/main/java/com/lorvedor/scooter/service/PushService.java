/*
 * A started-only service that does no work beyond logging its creation and destruction. It returns
 * START_STICKY so the system recreates it after killing it, and it returns null from onBind, so it
 * cannot be bound.
 */
package com.lorvedor.scooter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 个推 SDK 的常驻服务：App 初始化时交给 PushManager.initialize，由 SDK 启动，
 * 被系统回收后以 START_STICKY 重新拉起，保持推送通道所在的进程存活。
 * 推送内容由 PushIntentService 接收处理。
 */
public class PushService extends Service {

    private static final String TAG = "PushService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "push service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class result is ignored; the return value below decides how the service
        // restarts.
        super.onStartCommand(intent, flags, startId);
        // 被系统杀掉后自动重启
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 只以启动方式运行，不提供绑定
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "push service destroyed");
        super.onDestroy();
    }
}
