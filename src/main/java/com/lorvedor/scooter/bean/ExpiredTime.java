/*
 * Pairs an expired value, held as a long, with the dvcNo string it belongs to.
 */
package com.lorvedor.scooter.bean;

/**
 * 服务器返回的过期时间
 */

public class ExpiredTime {


    /**
     * expired : time
     * dvcNo : dvc
     */

    private long expired;
    private String dvcNo;

    /**
     * An unset expired reads as 0, which callers cannot tell apart from a value of 0 that was
     * actually set.
     */
    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getDvcNo() {
        return dvcNo;
    }

    public void setDvcNo(String dvcNo) {
        this.dvcNo = dvcNo;
    }


    @Override
    public String toString() {
        return "ExpiredTime{" +
                "expired=" + expired +
                ", dvcNo='" + dvcNo + '\'' +
                '}';
    }
}
