/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.lorvedor.scooter.event;

/**
 * 右滑关闭所有页面的标识
 */

public class FinishEvent {

    //不带参数的构造方法
    public FinishEvent() {
        super();
    }

}
