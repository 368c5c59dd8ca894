/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.lorvedor.scooter.event;

/**
 * 切换小车事件后刷新小车列表界面
 */

public class ScooterListEvent {

    //不带参数的构造方法
    public ScooterListEvent() {
        super();
    }

}
