package com.lorvedor.scooter.event;

/**
 * 仪表盘通信事件
 */

public class PlateEvent {
    public int eventType;//事件类型
    public boolean data;//数据


}
