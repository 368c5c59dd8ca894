/*
 * Holds one page of purchasable plans: counts at the top and RecordsBean entries in records, each
 * with an id, name, duration, price and end time. All fields are plain and unchecked, and price
 * stays an integer count of the smallest unit, so display code must divide it.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 智能服务套餐的分页结果
 */
public class ServicePlans {

    private int total;//总条数
    private int pages;//总页数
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
        return "ServicePlans{" +
                "total=" + total +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }

    public static class RecordsBean {

        /**
         * Only the id identifies a plan; the name is not checked for uniqueness.
         */
        private int id;//套餐id，下单时提交
        private String serviceName;//套餐名称
        private int flowTime;//服务天数
        /**
         * An int keeps the amount exact; for example, 1990 becomes 19.90 once divided by 100.
         */
        private int price;//价格，单位分
        /**
         * Test for zero before treating the value as a time.
         */
        private long gmtEnd;//套餐截止时间，0 为长期有效

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getFlowTime() {
            return flowTime;
        }

        public void setFlowTime(int flowTime) {
            this.flowTime = flowTime;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public long getGmtEnd() {
            return gmtEnd;
        }

        public void setGmtEnd(long gmtEnd) {
            this.gmtEnd = gmtEnd;
        }

        @Override
        public String toString() {
            // Prints price in its stored integer form, for example price=1990, not a formatted
            // amount.
            return "RecordsBean{" +
                    "id=" + id +
                    ", serviceName='" + serviceName + '\'' +
                    ", flowTime=" + flowTime +
                    ", price=" + price +
                    ", gmtEnd=" + gmtEnd +
                    '}';
        }
    }
}
