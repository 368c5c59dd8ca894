/*
 * Shows short text messages as toasts from any thread and keeps at most one on screen. ShowText
 * ignores a null context or empty text, switches to the application context, and runs show on the
 * main thread, either directly or through a main-looper handler. show cancels the toast held in
 * the shared static field before creating and storing the next one.
 */
package com.lorvedor.scooter.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局提示：连续提示时替换上一条，不排队；可在任意线程调用
 */
public class ToastView {

    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void ShowText(Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, text);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, text);
                }
            });
        }
    }

    private static void show(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        // 文字较长时显示久一些
        int duration = text.length() > 15 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // For example, a 16-character message uses LENGTH_LONG, while 15 or fewer characters use
        // LENGTH_SHORT.
        mToast = Toast.makeText(context, text, duration);
        mToast.show();
    }
}
