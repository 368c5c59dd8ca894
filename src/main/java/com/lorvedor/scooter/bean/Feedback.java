/*
 * Holds one page of a user's feedback list: the total count and page count for the whole query,
 * plus this page's records. Each record has an id, a type, text, image addresses and a creation
 * time. toString prints the nested records through RecordsBean.toString.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 意见反馈记录的分页结果
 */
public class Feedback {

    /**
     * Counts across all pages, not records.size(); comparing a page number with pages tells
     * whether more pages remain.
     */
    private int total;//总条数
    private int pages;//总页数
    /**
     * Null when the page carries no records.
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
        return "Feedback{" +
                "total=" + total +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }

    public static class RecordsBean {

        /**
         * Primitive int, so it reads 0 until set.
         */
        private int id;//反馈id
        private int type;//反馈类型
        private String content;//反馈内容
        /**
         * Split on ',' to get each address; for example, "a.jpg,b.jpg" gives two.
         */
        private String img;//图片地址，多张以逗号分隔
        /**
         * A primitive long, so it reads 0 until set.
         */
        private long gmtCreat;//提交时间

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public long getGmtCreat() {
            return gmtCreat;
        }

        public void setGmtCreat(long gmtCreat) {
            this.gmtCreat = gmtCreat;
        }

        @Override
        public String toString() {
            return "RecordsBean{" +
                    "id=" + id +
                    ", type=" + type +
                    ", content='" + content + '\'' +
                    ", img='" + img + '\'' +
                    ", gmtCreat=" + gmtCreat +
                    '}';
        }
    }
}
