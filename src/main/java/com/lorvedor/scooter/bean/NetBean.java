/*
 * Holds five string values named dig, at, idf, pk and cn, matching the sample, each with a getter,
 * a setter and a toString entry. Each value is null until set. pk is a String even though its
 * sample value is true, so callers compare text rather than a boolean.
 */
package com.lorvedor.scooter.bean;

/**
 * 网络相关信息
 */

public class NetBean {

    /**
     * dig : gzip
     * at : text/html
     * idf : JESSIONID=<session-id>
     * pk : true
     * cn : kakakaka
     */
    private String dig;
    private String at;
    private String idf;
    private String pk;
    private String cn;

    public String getDig() {
        return dig;
    }

    public void setDig(String dig) {
        this.dig = dig;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getIdf() {
        return idf;
    }

    public void setIdf(String idf) {
        this.idf = idf;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    /**
     * Prints all five values in quotes, so unset ones show as 'null'.
     */
    @Override
    public String toString() {
        return "NetBean{" +
                "dig='" + dig + '\'' +
                ", at='" + at + '\'' +
                ", idf='" + idf + '\'' +
                ", pk='" + pk + '\'' +
                ", cn='" + cn + '\'' +
                '}';
    }
}
