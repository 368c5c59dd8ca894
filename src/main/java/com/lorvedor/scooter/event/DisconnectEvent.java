/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.lorvedor.scooter.event;

/**
 * 断开Mqtt时的标识
 */

public class DisconnectEvent {

    //不带参数的构造方法
    public DisconnectEvent() {
        super();
    }

}
