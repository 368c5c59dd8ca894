package com.lorvedor.scooter.base;

import java.util.List;

/**
 * 服务器返回数组对象的回调接口
 */

public interface OnArrayHttpCallback <T>{
    /**
     * The request was successful
     *
     * @param tList
     */
    void onSuccessful(List<T> tList);

    /**
     * request failed
     *
     * @param msg
     */
    void onFailed(String msg);

    /**
     * Back to the login screen
     */
    void toLogout();

    /**
     * No access
     */
    void onAuthority();
}
