/*
 * Holds riding statistics: summary numbers for a period plus a history list with one HistoryBean
 * per day. The outer time is a long while HistoryBean.time is an int, so the same name holds
 * different kinds of value at the two levels. Values are stored as given; nothing here sums the
 * history into the summary fields or checks that they agree.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 车辆骑行统计数据
 */
public class RidingData {

    private long mileage;//骑行里程，单位米
    private long time;//骑行时长，单位毫秒
    /**
     * Doubles, unlike the distance and duration fields, so fractional speeds survive; the class
     * does not compute the average from mileage and time.
     */
    private double avgSpeed;//平均速度
    private double highSpeed;//最高速度
    private long totalMileage;//总里程，单位米
    /**
     * Stored separately from history; nothing here ties it to history.size().
     */
    private int haveTime;//骑行天数
    /**
     * Null until setHistory is called; the reference is kept as given.
     */
    private List<HistoryBean> history;//每天的骑行数据

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getHighSpeed() {
        return highSpeed;
    }

    public void setHighSpeed(double highSpeed) {
        this.highSpeed = highSpeed;
    }

    public long getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(long totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getHaveTime() {
        return haveTime;
    }

    public void setHaveTime(int haveTime) {
        this.haveTime = haveTime;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
    }

    @Override
    public String toString() {
        return "RidingData{" +
                "mileage=" + mileage +
                ", time=" + time +
                ", avgSpeed=" + avgSpeed +
                ", highSpeed=" + highSpeed +
                ", totalMileage=" + totalMileage +
                ", haveTime=" + haveTime +
                ", history=" + history +
                '}';
    }

    /**
     * 某一天的骑行数据
     */
    public static class HistoryBean {

        /**
         * An int day index, not a timestamp, so it cannot be compared directly with the long time
         * values in the outer class.
         */
        private int time;//日期（一年中的第几天）
        private long ridingMileage;//当天里程，单位米
        /**
         * Day totals use the same units as the outer summary; for example, 1800000 here is half an
         * hour.
         */
        private long ridingTime;//当天骑行时长，单位毫秒
        private double highestSpeed;//当天最高速度

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public long getRidingMileage() {
            return ridingMileage;
        }

        public void setRidingMileage(long ridingMileage) {
            this.ridingMileage = ridingMileage;
        }

        public long getRidingTime() {
            return ridingTime;
        }

        public void setRidingTime(long ridingTime) {
            this.ridingTime = ridingTime;
        }

        public double getHighestSpeed() {
            return highestSpeed;
        }

        public void setHighestSpeed(double highestSpeed) {
            this.highestSpeed = highestSpeed;
        }

        @Override
        public String toString() {
            // Prints the day fields in declaration order, for example HistoryBean{time=5,
            // ridingMileage=1200, ridingTime=600000, highestSpeed=18.5}.
            return "HistoryBean{" +
                    "time=" + time +
                    ", ridingMileage=" + ridingMileage +
                    ", ridingTime=" + ridingTime +
                    ", highestSpeed=" + highestSpeed +
                    '}';
        }
    }
}
