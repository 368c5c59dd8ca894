package com.lorvedor.scooter.event;

/**
 * 刷新界面通信事件
 */

public class RefreshEvent {
    public int eventType;//事件类型
    public boolean data;//数据

}
