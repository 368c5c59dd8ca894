/*
 * Describes a ride record for a device: distance, duration, top speed, start and end addresses,
 * start and end times, plus an isPermit flag. Fields are set and read through plain accessors with
 * no checks, and toString prints them all in declaration order.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

/**
 * Implements Serializable so a Route can go through Java object serialization; every field is a
 * primitive or a String, so the whole object can be written this way.
 */
public class Route implements Serializable {

    private int id;
    private String deviceNo;
    /**
     * Mileage and time are ints and highestSpeed is a double; the class applies no unit
     * conversion, so values come back exactly as stored.
     */
    private int ridingMileage;
    private int ridingTime;
    private double highestSpeed;
    private String addressStart;
    private String addressEnd;
    /**
     * Start and end times default to 0 and are never compared, so gmtEnd is not guaranteed to be
     * at or after gmtStart.
     */
    private long gmtStart;
    private long gmtEnd;
    private int isPermit;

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

    public int getRidingMileage() {
        return ridingMileage;
    }

    public void setRidingMileage(int ridingMileage) {
        this.ridingMileage = ridingMileage;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public double getHighestSpeed() {
        return highestSpeed;
    }

    public void setHighestSpeed(double highestSpeed) {
        this.highestSpeed = highestSpeed;
    }

    public String getAddressStart() {
        return addressStart;
    }

    public void setAddressStart(String addressStart) {
        this.addressStart = addressStart;
    }

    public long getGmtEnd() {
        return gmtEnd;
    }

    public void setGmtEnd(long gmtEnd) {
        this.gmtEnd = gmtEnd;
    }

    public int getIsPermit() {
        return isPermit;
    }

    public void setIsPermit(int isPermit) {
        this.isPermit = isPermit;
    }

    public String getAddressEnd() {
        return addressEnd;
    }

    public void setAddressEnd(String addressEnd) {
        this.addressEnd = addressEnd;
    }

    public long getGmtStart() {
        return gmtStart;
    }

    public void setGmtStart(long gmtStart) {
        this.gmtStart = gmtStart;
    }

    @Override
    public String toString() {
        return "Route{" +
                "id=" + id +
                ", deviceNo='" + deviceNo + '\'' +
                ", ridingMileage=" + ridingMileage +
                ", ridingTime=" + ridingTime +
                ", highestSpeed=" + highestSpeed +
                ", addressStart='" + addressStart + '\'' +
                ", addressEnd='" + addressEnd + '\'' +
                ", gmtStart=" + gmtStart +
                ", gmtEnd=" + gmtEnd +
                ", isPermit=" + isPermit +
                '}';
    }
}
