/*
 * Holds the common response envelope for list results: a status code, a message and a list of
 * items of type T, set through the setters. data stays null when no list was set.
 */
package com.lorvedor.scooter.base;

import java.util.List;

/**
 * 服务器返回数组的外层结构：{code, msg, data:[...]}，code 为 "8001" 时成功
 */
public class BaseArrayBean<T> {

    /**
     * A String, so the status is compared as text and not as a number.
     */
    private String code;

    private String msg;

    private List<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseArrayBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
