/*
 * Snapshot of a scooter's state: remaining battery and mileage, lock, alarm, seat lock, remote
 * control and charging flags, GPS position with its timestamp, and GPS and GSM signal values. All
 * fields are independent and set one at a time through setters, so a partly filled snapshot keeps
 * Java defaults of 0 or null for the rest. toString lists every field, which lets the whole object
 * be logged at once.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

/**
 * Serializable with only String, int and long fields, so it can go through Java object
 * serialization without extra handling.
 */
public class ScooterCondition implements Serializable {

    private String deviceNo;
    private String bluetoothMac;
    private String img;
    /**
     * Remaining battery and remaining mileage are separate ints; neither is derived from the other
     * in this class.
     */
    private int remainingBattery;
    private int remainingMileage;
    /**
     * The lock and alarm states are ints, not booleans; any int is accepted and returned
     * unchanged, and an unset flag reads 0.
     */
    private int isDeviceLock;
    private int isAlarm;
    private int isSeatLock;

    private int remoteStatus;// - 远控开关状态

    private int isCharge;
    // GPS 位置与信号
    private String longitude;
    /**
     * Latitude and longitude are kept as strings and never parsed here; a caller that needs
     * numbers must parse them and handle null or malformed text itself.
     */
    private String latitude;
    /**
     * Stays 0 until set, and it is not updated when longitude or latitude change, so callers must
     * set it together with the position.
     */
    private long gmtGps;
    /**
     * Signal values are plain ints with no range checked here.
     */
    private int gpsSignal;
    private int gsmSignal;
    private int batteryType; // 电池类型

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getIsSeatLock() {
        return isSeatLock;
    }

    public void setIsSeatLock(int isSeatLock) {
        this.isSeatLock = isSeatLock;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getGmtGps() {
        return gmtGps;
    }

    public void setGmtGps(long gmtGps) {
        this.gmtGps = gmtGps;
    }

    public int getGpsSignal() {
        return gpsSignal;
    }

    public void setGpsSignal(int gpsSignal) {
        this.gpsSignal = gpsSignal;
    }

    public int getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(int gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    /**
     * Returns isCharge as stored, or 0 if setIsCharge was never called.
     */
    public int getIsCharge() {

        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    @Override
    public String toString() {
        return "ScooterCondition{" +
                "deviceNo='" + deviceNo + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", img='" + img + '\'' +
                ", remainingBattery=" + remainingBattery +
                ", remainingMileage=" + remainingMileage +
                ", isDeviceLock=" + isDeviceLock +
                ", isAlarm=" + isAlarm +
                ", isSeatLock=" + isSeatLock +
                ", remoteStatus=" + remoteStatus +
                ", isCharge=" + isCharge +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", gmtGps=" + gmtGps +
                ", gpsSignal=" + gpsSignal +
                ", gsmSignal=" + gsmSignal +
                ", batteryType=" + batteryType +
                '}';
    }
}
