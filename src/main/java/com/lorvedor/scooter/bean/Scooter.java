/*
 * Holds one bound vehicle as plain mutable fields; each getter returns exactly what its setter
 * stored, with no defaults filled in, so a missing nickName stays null here and any fallback text
 * must be chosen by the caller.
 */
package com.lorvedor.scooter.bean;

/**
 * 用户绑定的车辆列表中的一辆车
 */
public class Scooter {

    /**
     * Kept separately from deviceNo; neither value is checked for uniqueness here.
     */
    private int id;
    private String deviceNo;//设备号
    private int userId;//绑定用户id
    /**
     * Any int is accepted; a value other than the two listed is kept unchanged.
     */
    private int isOwner;//0：子账号  1：车主
    private String identifier;//车辆标识，列表里显示
    private String carModel;//车型
    private String nickName;//车辆昵称，为空时显示车型
    /**
     * Kept as a string, so leading zeros are preserved.
     */
    private String vcuNo;//VCU编号
    /**
     * Raw long time; no conversion happens in this class.
     */
    private long gmtBind;//绑定时间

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVcuNo() {
        return vcuNo;
    }

    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    public long getGmtBind() {
        return gmtBind;
    }

    public void setGmtBind(long gmtBind) {
        this.gmtBind = gmtBind;
    }

    @Override
    public String toString() {
        // Quotes the five string fields; the ints and the long print bare.
        return "Scooter{" +
                "id=" + id +
                ", deviceNo='" + deviceNo + '\'' +
                ", userId=" + userId +
                ", isOwner=" + isOwner +
                ", identifier='" + identifier + '\'' +
                ", carModel='" + carModel + '\'' +
                ", nickName='" + nickName + '\'' +
                ", vcuNo='" + vcuNo + '\'' +
                ", gmtBind=" + gmtBind +
                '}';
    }
}
