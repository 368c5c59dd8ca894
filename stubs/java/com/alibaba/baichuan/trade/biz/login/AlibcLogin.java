/* Stand-in for the Alibaba Baichuan trade SDK's AlibcLogin (not served by any reachable registry; the Taobao
   sign-in service can't be reached here): a plain sign-in service. showLogin signs a stand-in Taobao user in and
   reports onSuccess to its callback on the main thread; isLogin is true from then on. */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/**
 * 淘宝账号登录
 */
public class AlibcLogin {

    /** 登录成功的结果码 */
    public static final int LOGIN_SUCCESS = 0;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile boolean login;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * 是否已有登录会话
     */
    public boolean isLogin() {
        return login;
    }

    /**
     * 拉起淘宝登录：替身用户登录成功，在主线程回调 onSuccess
     */
    public void showLogin(final AlibcLoginCallback callback) {
        login = true;
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(LOGIN_SUCCESS, "stand-in-open-id", "淘宝用户");
            }
        });
    }
}
