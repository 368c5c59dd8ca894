/*
 * Carries one advertisement entry: an id, an advetUrl string, an advetState flag and two long date
 * fields, each with a plain getter and setter.
 */
package com.lorvedor.scooter.bean;

/**
 * 后台返回的广告信息，与后台的数据结构一致
 */

public class Advertisement {


    /**
     * id : 1
     * advetState : 1
     * gmtDate : 111111111
     * motifyDate : 22222222
     */

    private int id;
    /**
     * Appears in no sample in the class comment, yet it is the only field that toString prints.
     */
    private String advetUrl;
    private int advetState;
    private long gmtDate;
    private long motifyDate;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvetUrl() {
        return advetUrl;
    }

    public void setAdvetUrl(String advetUrl) {
        this.advetUrl = advetUrl;
    }

    public int getAdvetState() {
        return advetState;
    }

    public void setAdvetState(int advetState) {
        this.advetState = advetState;
    }

    public long getGmtDate() {
        return gmtDate;
    }

    public void setGmtDate(long gmtDate) {
        this.gmtDate = gmtDate;
    }

    public long getMotifyDate() {
        return motifyDate;
    }

    public void setMotifyDate(long motifyDate) {
        this.motifyDate = motifyDate;
    }





    /**
     * Prints only the URL, giving for example Advertisement{url='null'} when advetUrl was never
     * set. All other fields are left out.
     */
    @Override
    public String toString() {
        return "Advertisement{" +
                "url='" + advetUrl + '\'' +
                '}';
    }
}
