/*
 * Pairs a day's riding mileage with its riding time, both held as long values that default to 0.
 */
package com.lorvedor.scooter.bean;

/**
 * 天骑行统计数据
 */

public class DayRidingStatistics {

    /**
     * ridingMileage : 12
     * ridingTime : 11
     */

    private long ridingMileage;
    private long ridingTime;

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

    /**
     * Puts no separator between the two fields, so values 12 and 11 give
     * DayRidingStatistics{ridingMileage='12'ridingTime='11'}.
     */
    @Override
    public String toString() {
        return "DayRidingStatistics{" +
                "ridingMileage='" + ridingMileage + '\'' +
                "ridingTime='" + ridingTime + '\'' +
                '}';
    }
}
