/*
 * Holds the parameters the server returns for starting a WeChat payment. Each field is a plain
 * property with a getter and setter. Gson fills the fields by their names, except packageX, whose
 * JSON name comes from the annotation.
 */
package com.lorvedor.scooter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信统一下单后返回的调起支付参数，对应 PayReq 的各项
 */
public class WechatResult {

    private String appid;
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话id
    /**
     * Without this annotation Gson would look for a key named packageX, find none, and leave the
     * field null.
     */
    @SerializedName("package")
    private String packageX;//扩展字段，json 中为 package（Java 关键字）
    private String noncestr;//随机字符串
    /**
     * A long rather than a string, so a missing key leaves it at 0 instead of null.
     */
    private long timestamp;//时间戳（秒）
    private String sign;//签名

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints every field, including the sign value, so anything that logs this object writes
        // the full payment parameters.
        return "WechatResult{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageX='" + packageX + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                '}';
    }
}
