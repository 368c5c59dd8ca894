/*
 * Holds one repair store's details as a plain mutable Serializable object. It covers the store's
 * identity and dealer link, contacts, address, rating and counts, opening hours, GPS position,
 * distance and a favourite flag. Every field has a getter and a setter that return or store the
 * value exactly as given, with no checks, so null strings and any int values pass through
 * unchanged. toString lists every field in declaration order.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

/**
 * 一个维修门店的信息对象
 */

public class Stores implements Serializable {
    /**
     * Primitive int, so an id that was never set reads 0.
     */
    private int id;
    private int userBaseId;//用户基础id
    private String storeName;//门店名称
    private String dealerName;//经销商名称
    /**
     * Kept apart from dealerName; nothing here keeps the two in step, so a caller changing the
     * dealer must set both.
     */
    private int dealerId;//经销商id
    private String storeContacts;//门店联系人
    private String storeTelephone;//门店电话
    private String serveTelephone;//服务电话
    private String loginName;//登录名称
    private String province;//省
    private String city;//市
    private String area;//区
    private String address;//具体地址
    /**
     * Held as text, not a number, so any parsing or rounding of the score is left to the caller.
     */
    private String averageStore;//平均评分
    /**
     * Plain int status code; this class gives its values no meaning and reads 0 when unset.
     */
    private int state;//状态
    /**
     * Creation time as a long; this class fixes neither its unit nor its epoch.
     */
    private long gmtCreat;//创建时间
    private String businessTime;//营业时间
    /**
     * Latitude and longitude are strings, so they must be parsed to numbers before any map or
     * distance work.
     */
    private String storeGpsLat;//门店所在的纬度
    private String storeGpsLng;//门店所在的经度
    private int serverCount;//服务次数
    private int scoreCount;//评价次数
    /**
     * Unlike the coordinates this is a double, and it reads 0.0 until a setter fills it in.
     */
    private double distance;//距离我们的位置的距离
    private String serverItme;//服务项目
    /**
     * Int flag for the favourite state; it reads 0 when unset.
     */
    private int collectState;//收藏状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserBaseId() {
        return userBaseId;
    }

    public void setUserBaseId(int userBaseId) {
        this.userBaseId = userBaseId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public String getStoreContacts() {
        return storeContacts;
    }

    public void setStoreContacts(String storeContacts) {
        this.storeContacts = storeContacts;
    }

    public String getStoreTelephone() {
        return storeTelephone;
    }

    public void setStoreTelephone(String storeTelephone) {
        this.storeTelephone = storeTelephone;
    }

    public String getServeTelephone() {
        return serveTelephone;
    }

    public void setServeTelephone(String serveTelephone) {
        this.serveTelephone = serveTelephone;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAverageStore() {
        return averageStore;
    }

    public void setAverageStore(String averageStore) {
        this.averageStore = averageStore;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getGmtCreat() {
        return gmtCreat;
    }

    public void setGmtCreat(long gmtCreat) {
        this.gmtCreat = gmtCreat;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    /**
     * Returns the latitude text as stored, possibly null.
     */
    public String getStoreGpsLat() {
        return storeGpsLat;
    }

    public void setStoreGpsLat(String storeGpsLat) {
        this.storeGpsLat = storeGpsLat;
    }

    public String getStoreGpsLng() {
        return storeGpsLng;
    }

    public void setStoreGpsLng(String storeGpsLng) {
        this.storeGpsLng = storeGpsLng;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    /**
     * Returns the stored distance; nothing here recomputes it from the coordinates.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getServerItme() {
        return serverItme;
    }

    public void setServerItme(String serverItme) {
        this.serverItme = serverItme;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, wrapping string fields in single quotes; a null string
        // prints as the word null, so an unset storeName gives storeName='null'.
        return "Stores{" +
                "id=" + id +
                ", userBaseId=" + userBaseId +
                ", storeName='" + storeName + '\'' +
                ", dealerName='" + dealerName + '\'' +
                ", dealerId=" + dealerId +
                ", storeContacts='" + storeContacts + '\'' +
                ", storeTelephone='" + storeTelephone + '\'' +
                ", serveTelephone='" + serveTelephone + '\'' +
                ", loginName='" + loginName + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", averageStore='" + averageStore + '\'' +
                ", state=" + state +
                ", gmtCreat=" + gmtCreat +
                ", businessTime='" + businessTime + '\'' +
                ", storeGpsLat='" + storeGpsLat + '\'' +
                ", storeGpsLng='" + storeGpsLng + '\'' +
                ", serverCount=" + serverCount +
                ", scoreCount=" + scoreCount +
                ", distance=" + distance +
                ", serverItme='" + serverItme + '\'' +
                ", collectState=" + collectState +
                '}';
    }
}
