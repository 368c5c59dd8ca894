/*
 * Carries the newest message shown on the home screen, with its id, device number, type, title,
 * content and creation time. toString prints every field, with the strings in quotes.
 */
package com.lorvedor.scooter.bean;

/**
 * 首页显示的最新消息提示
 */
public class HomeMessage {

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int noticeId;//消息id，删除消息时使用
    /**
     * Null until set, unlike the primitive fields.
     */
    private String deviceNo;//设备号
    private int type;//消息类型
    private String title;//标题
    private String content;//内容
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long gmtCreat;//创建时间

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getGmtCreat() {
        return gmtCreat;
    }

    public void setGmtCreat(long gmtCreat) {
        this.gmtCreat = gmtCreat;
    }

    @Override
    public String toString() {
        return "HomeMessage{" +
                "noticeId=" + noticeId +
                ", deviceNo='" + deviceNo + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", gmtCreat=" + gmtCreat +
                '}';
    }
}
