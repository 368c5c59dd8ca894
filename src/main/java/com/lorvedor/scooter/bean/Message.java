/*
 * Holds one page of message results: the three outer fields describe the page, and each element of
 * records is a RecordsBean carrying one message. Every setter stores its argument as given and
 * every getter returns it unchanged, so a caller that edits the returned list edits this object's
 * list.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 消息列表（通知、活动、其他）的分页结果
 */
public class Message {

    /**
     * Stays 0 until setTotal is called, so a page that was never filled reads as zero rather than
     * failing.
     */
    private int total;//总条数
    private int pages;//总页数
    /**
     * Null until setRecords is called, since no empty list is created here, so readers must check
     * for null before iterating.
     */
    private List<RecordsBean> records;//本页的记录

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Stores the reference itself, not a copy, so later changes to the caller's list show through
     * getRecords and toString.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // A null records field prints as the word null; otherwise the list's own toString supplies
        // the element text.
        return "Message{" +
                "total=" + total +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }

    /**
     * Static nested class, so it can be created without a Message instance; the list holds one
     * object per message.
     */
    public static class RecordsBean {

        private int id;//消息id
        private int type;//消息类型
        private String title;//标题
        private String content;//内容，isurl 为 1 时是网页地址
        /**
         * No range check: any int is accepted and returned unchanged.
         */
        private int isurl;//内容是否为链接，1：是
        private String imgUrl;//配图地址
        /**
         * Kept as the raw long received; no conversion to a date happens in this class.
         */
        private long gmtCreat;//发布时间

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getIsurl() {
            return isurl;
        }

        public void setIsurl(int isurl) {
            this.isurl = isurl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public long getGmtCreat() {
            return gmtCreat;
        }

        public void setGmtCreat(long gmtCreat) {
            this.gmtCreat = gmtCreat;
        }

        @Override
        public String toString() {
            // Quotes the string fields, so a null title appears as 'null' inside the quotes while
            // the numeric fields print bare.
            return "RecordsBean{" +
                    "id=" + id +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", isurl=" + isurl +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", gmtCreat=" + gmtCreat +
                    '}';
        }
    }
}
