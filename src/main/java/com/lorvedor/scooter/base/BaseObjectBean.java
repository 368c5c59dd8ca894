/*
 * Holds the common response envelope for single results: a status code, a message and one data
 * object of type T. toString prints all three, using data's own toString.
 */
package com.lorvedor.scooter.base;

/**
 * 服务器返回单个对象的外层结构：{code, msg, data}，code 为 "8001" 时成功
 */
public class BaseObjectBean<T> {

    private String code;

    private String msg;

    /**
     * Null when no data object was set.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseObjectBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
