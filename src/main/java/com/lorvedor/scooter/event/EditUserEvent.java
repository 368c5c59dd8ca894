package com.lorvedor.scooter.event;

/**
 * 编辑用户界面时的事件
 */

public class EditUserEvent {
    public int eventType;//事件类型
    public String data;//事件数据

}
