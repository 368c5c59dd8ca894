/*
 * Holds three int states, isDeviceLock, isAlarm and remoteStatus, whose codes are listed beside
 * each field. All three default to 0 until set. No toString is defined, so logging an instance
 * shows only the class name and hash code.
 */
package com.lorvedor.scooter.bean;

/**
 * 锁车状态
 */

public class LockState {

    /**
     * isDeviceLock : 1
     * isAlarm : 1
     * remoteStatus : 1
     */

    //是否锁车，0：否，1：是，2：正在锁车，3：正在开锁
    private int isDeviceLock;
    //0：已经撤防 1：已经设防 2：设防 已经触发报警
    private int isAlarm;
    public int getIsDeviceLock() {
        return isDeviceLock;
    }

    public void setIsDeviceLock(int isDeviceLock) {
        this.isDeviceLock = isDeviceLock;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    /**
     * remoteStatus is declared below these accessors, which Java allows for fields used inside
     * methods.
     */
    public int getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    //远程状态  //0：车离手机2.5m之内 1：远程指令已发送到车端 2：远程指令已经可以操作
    private int remoteStatus;


}
