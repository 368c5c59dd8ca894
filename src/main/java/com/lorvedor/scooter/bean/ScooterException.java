/*
 * Holds one page of alarm results in the same shape as the message page: counts at the top and a
 * records list of RecordsBean entries. Its RecordsBean is a separate nested type named
 * ScooterException.RecordsBean, so it cannot be swapped for the message one. The class does not
 * extend Exception; it is a plain data holder and is never thrown.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 车辆报警消息的分页结果
 */
public class ScooterException {

    private int total;//总条数
    private int pages;//总页数
    /**
     * Null until set; the setter keeps the caller's reference.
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

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "ScooterException{" +
                "total=" + total +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }

    /**
     * Unlike the message record, this one carries a deviceNo, so each alarm is tied to one device;
     * it has no link or image fields.
     */
    public static class RecordsBean {

        private int id;//消息id
        private String deviceNo;//设备号
        /**
         * Any int is accepted; mapping codes to wording is not done here.
         */
        private int type;//报警类型
        private String title;//标题
        private String content;//报警内容
        private long gmtCreat;//报警时间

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
            // Quotes deviceNo, title and content; a null among them prints as 'null'.
            return "RecordsBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", gmtCreat=" + gmtCreat +
                    '}';
        }
    }
}
