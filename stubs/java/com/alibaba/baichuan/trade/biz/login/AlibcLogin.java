/* Stand-in for the Alibaba Baichuan trade SDK's AlibcLogin (not served by any reachable registry; the Taobao
   sign-in service can't be reached here): there is never a signed-in session, and showLogin reports a
   failure to its callback on the main thread. */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 淘宝账号登录
 */
public class AlibcLogin {

    private static final String TAG = "AlibcLogin";

    /** 登录服务不可用 */
    public static final int ERROR_LOGIN_UNAVAILABLE = 10010;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * 是否已有登录会话；这里登录无法完成，所以总是没有
     */
    public boolean isLogin() {
        return false;
    }

    /**
     * 拉起淘宝登录；登录服务无法连接，在主线程回调 onFailure
     */
    public void showLogin(final AlibcLoginCallback callback) {
        Log.w(TAG, "showLogin: taobao login service unavailable");
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_LOGIN_UNAVAILABLE, "taobao login service unavailable");
            }
        });
    }
}
