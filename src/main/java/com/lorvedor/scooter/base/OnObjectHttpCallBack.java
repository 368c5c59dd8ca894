package com.lorvedor.scooter.base;

/**
 * 服务器返回单个对象的回调接口
 */
public interface OnObjectHttpCallBack <T>{

    /**
     * The request was successful
     *
     * @param t
     */
    void onSuccessful(T t);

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
