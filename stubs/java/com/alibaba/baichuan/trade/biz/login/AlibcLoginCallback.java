/* Stand-in for the Alibaba Baichuan trade SDK's AlibcLoginCallback (not served by any reachable registry). */
package com.alibaba.baichuan.trade.biz.login;

/**
 * 淘宝账号登录结果
 */
public interface AlibcLoginCallback {

    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
