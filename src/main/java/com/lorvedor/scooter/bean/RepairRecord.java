/*
 * Holds one repair record as plain mutable fields with getters and setters. Because it implements
 * Serializable and every field is a primitive or a String, the whole object can be written out and
 * read back without extra handling.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

/**
 * 维修记录列表中的一条，经 Bundle 传给详情界面，所以要能序列化
 */
public class RepairRecord implements Serializable {

    /**
     * Ints and longs default to 0 and strings to null until the matching setter runs.
     */
    private int id;//报修编号
    private String deviceNo;//设备号
    private String carModel;//车型
    private int serverStoreId;//服务门店id
    private String serverStoreName;//服务门店名称
    private String issueDescribe;//问题描述
    /**
     * Stored as one string; this class does no splitting, so readers must split on commas
     * themselves and handle null.
     */
    private String issueImg;//问题图片，多张以逗号分隔
    /**
     * Raw status code with no range check; no mapping to text happens here.
     */
    private int state;//维修状态
    /**
     * The three time fields are plain longs that this class neither orders nor validates, so each
     * keeps whatever value it is given.
     */
    private long appointTime;//提交（预约）时间
    private long arriveTime;//到店时间
    private long finishTime;//完成时间，未完成时为 0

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

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public int getServerStoreId() {
        return serverStoreId;
    }

    public void setServerStoreId(int serverStoreId) {
        this.serverStoreId = serverStoreId;
    }

    public String getServerStoreName() {
        return serverStoreName;
    }

    public void setServerStoreName(String serverStoreName) {
        this.serverStoreName = serverStoreName;
    }

    public String getIssueDescribe() {
        return issueDescribe;
    }

    public void setIssueDescribe(String issueDescribe) {
        this.issueDescribe = issueDescribe;
    }

    public String getIssueImg() {
        return issueImg;
    }

    public void setIssueImg(String issueImg) {
        this.issueImg = issueImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public String toString() {
        // Includes all eleven fields in declaration order, quoting the five string ones.
        return "RepairRecord{" +
                "id=" + id +
                ", deviceNo='" + deviceNo + '\'' +
                ", carModel='" + carModel + '\'' +
                ", serverStoreId=" + serverStoreId +
                ", serverStoreName='" + serverStoreName + '\'' +
                ", issueDescribe='" + issueDescribe + '\'' +
                ", issueImg='" + issueImg + '\'' +
                ", state=" + state +
                ", appointTime=" + appointTime +
                ", arriveTime=" + arriveTime +
                ", finishTime=" + finishTime +
                '}';
    }
}
