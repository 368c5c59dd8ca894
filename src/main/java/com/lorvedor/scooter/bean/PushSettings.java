/*
 * Carries four independent integer switches with plain getters and setters; nothing here checks or
 * converts the values, so any int passes through unchanged.
 */
package com.lorvedor.scooter.bean;

/**
 * 消息推送开关，每项 1 为开启，其他值为关闭；键名与 setPush 提交的键名一致
 */
public class PushSettings {

    /**
     * Every field starts at 0 until its setter runs.
     */
    private int dvc;//车辆消息
    private int notify;//通知消息
    private int activity;//活动消息
    private int other;//其他消息

    public int getDvc() {
        return dvc;
    }

    public void setDvc(int dvc) {
        this.dvc = dvc;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, for example PushSettings{dvc=1, notify=0,
        // activity=1, other=0}.
        return "PushSettings{" +
                "dvc=" + dvc +
                ", notify=" + notify +
                ", activity=" + activity +
                ", other=" + other +
                '}';
    }
}
