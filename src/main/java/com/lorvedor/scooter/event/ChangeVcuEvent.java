/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.lorvedor.scooter.event;

/**
 * 切换VCU结束时候的标识
 */

public class ChangeVcuEvent {

    //不带参数的构造方法
    public ChangeVcuEvent() {
        super();
    }

}
