/*
 * Wraps one raw MQTT string payload in a public mutable field.
 */
package com.lorvedor.scooter.event;

/**
 * 刷新仪表盘界面的事件
 */

public class MqttEvent {
    public String data;//mqtt返回的数据

}
