/*
 * Holds one named server item with an id and a creation time, set and read through plain
 * accessors; toString prints all three fields.
 */
package com.lorvedor.scooter.bean;

public class ServerItem {

    private int id;
    private String serverItemName;
    /**
     * Stays 0 until setGmtCreat is called; no unit or conversion is applied here.
     */
    private long gmtCreat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerItemName() {
        return serverItemName;
    }

    public void setServerItemName(String serverItemName) {
        this.serverItemName = serverItemName;
    }

    public long getGmtCreat() {
        return gmtCreat;
    }

    public void setGmtCreat(long gmtCreat) {
        this.gmtCreat = gmtCreat;
    }

    @Override
    public String toString() {
        return "ServerItem{" +
                "id=" + id +
                ", serverItemName='" + serverItemName + '\'' +
                ", gmtCreat=" + gmtCreat +
                '}';
    }
}
