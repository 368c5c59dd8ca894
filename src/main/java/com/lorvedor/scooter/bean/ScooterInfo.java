/*
 * Describes a scooter's identity and hardware: identifier, motor and VCU numbers, firmware
 * version, model, battery details, nickname, ownership flag and device type, plus two timestamps.
 * The timestamps are stored as raw strings and parsed to numbers only when read, and the getters
 * of the two boxed Integer fields return -1 while those fields are unset. toString prints the raw
 * stored values, so its output can differ from what the getters return.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

public class ScooterInfo implements Serializable {

    private String identifier;  //标志
    private String motorNo; //motor no  电机型号
    private String vcuNo;
    private String gmtGps;
    /**
     * Boxed so that an unset value can be told apart from 0; it starts null, and getIsOwner maps
     * null to -1.
     */
    private Integer isOwner;
    private String nickName;
    private String vcuVersion;
    private String model;
    private String deviceNo;
    private String batteryCapacity;
    private String batteryVoltage;
    private String batteryType;



    private String gmtGsm; //gsm 信号强度时间
    private Integer equType;  //设备类型，未设置时返回 -1

    public String getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    /**
     * Unboxes equType when it is set and returns -1 otherwise. Because setEquType takes a
     * primitive int, once the field is set it cannot go back to null through this class.
     */
    public int getEquType() {
        if (equType != null) {
            return equType;
        }
        return -1;
    }

    public void setEquType(int equType) {
        this.equType = equType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMotorNo() {
        return motorNo;
    }

    public void setMotorNo(String motorNo) {
        this.motorNo = motorNo;
    }

    public String getVcuNo() {
        return vcuNo;
    }

    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    /**
     * Parses the stored string on every call. A null or non-numeric value makes Long.parseLong
     * throw; the exception is caught and printed, and 0 is returned. For example "123" gives 123
     * and "abc" gives 0.
     */
    public Long getGmtGps() {
        Long time = 0L;
        try {
            time = Long.parseLong(gmtGps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Stores the string unchanged; an invalid value is accepted here and only shows up when
     * getGmtGps is read.
     */
    public void setGmtGps(String gmtGps) {
        try {
            this.gmtGps = gmtGps;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getIsOwner() {
        if (isOwner != null) {
            return isOwner;
        }
        return -1;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVcuVersion() {
        return vcuVersion;
    }

    public void setVcuVersion(String vcuVersion) {
        this.vcuVersion = vcuVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * Same parsing as getGmtGps, but returns a primitive long; null or unparseable text gives 0
     * after the stack trace is printed.
     */
    public long getGmtGsm() {
        long time = 0;
        try {
            time = Long.parseLong(gmtGsm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public void setGmtGsm(String gmtGsm) {
        try {
            this.gmtGsm = gmtGsm;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryCapacity(String batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * Prints the raw fields rather than getter results: with equType never set it shows
     * equType=null while getEquType returns -1, and gmtGps shows its original text.
     */
    @Override
    public String toString() {
        return "ScooterInfo{" +
                "identifier='" + identifier + '\'' +
                ", motorNo='" + motorNo + '\'' +
                ", vcuNo='" + vcuNo + '\'' +
                ", gmtGps=" + gmtGps +
                ", isOwner=" + isOwner +
                ", nickName='" + nickName + '\'' +
                ", vcuVersion='" + vcuVersion + '\'' +
                ", model='" + model + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", batteryCapacity='" + batteryCapacity + '\'' +
                ", batteryVoltage='" + batteryVoltage + '\'' +
                ", gmtGsm=" + gmtGsm +
                ", equType=" + equType +
                '}';
    }
}
