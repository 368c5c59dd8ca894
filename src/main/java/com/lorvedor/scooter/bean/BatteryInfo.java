/*
 * Holds one battery snapshot for a device: charge levels, mileage, cycle count, remaining charge
 * time, a charging flag and temperature, each with a plain getter and setter. Every numeric field
 * is a primitive, so any field that was never set reads as 0 rather than null. A 0 in isCharge
 * therefore reads the same as not charging. No toString is defined, so logging an instance prints
 * only the class name and hash code.
 */
package com.lorvedor.scooter.bean;

/**
 * 电池相关信息
 */

public class BatteryInfo {

    /**
     * id : 23
     * deviceNo : 09999999999
     * type : 5
     * remainingBattery : 5
     * remainingMileage : 60
     *
     * cycle : 11
     * vcuRemainingBattery : 12
     * remainingChargeTime : 1320000002
     * isCharge : 1  是否正在充电，0：否，1：是
     * temperature : 34
     */
    private int id;
    private String deviceNo;
    /**
     * Kept as a bare int, and the class defines no constants for its values.
     */
    private int type;
    private int remainingBattery;
    private int remainingMileage;
    private int cycle;
    /**
     * Stored separately from remainingBattery. The class never compares or reconciles the two.
     */
    private int vcuRemainingBattery;
    /**
     * An int, so values above 2147483647 cannot be held. The sample 1320000002 still fits.
     */
    private int remainingChargeTime;
    private int isCharge;//是否在充电，0：否，1：是
    /**
     * Stored as given. No range is checked here.
     */
    private int temperature;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemainingBattery() {
        return remainingBattery;
    }

    public void setRemainingBattery(int remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public int getRemainingMileage() {
        return remainingMileage;
    }

    public void setRemainingMileage(int remainingMileage) {
        this.remainingMileage = remainingMileage;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getVcuRemainingBattery() {
        return vcuRemainingBattery;
    }

    public void setVcuRemainingBattery(int vcuRemainingBattery) {
        this.vcuRemainingBattery = vcuRemainingBattery;
    }

    public int getRemainingChargeTime() {
        return remainingChargeTime;
    }

    public void setRemainingChargeTime(int remainingChargeTime) {
        this.remainingChargeTime = remainingChargeTime;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
