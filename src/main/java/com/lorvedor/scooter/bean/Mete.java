/*
 * Pairs a display name with an integer result code for one checked item, built either empty and
 * filled by setters or all at once through the two-argument constructor.
 */
package com.lorvedor.scooter.bean;

/**
 * 体检报告中的一个检测项
 */
public class Mete {

    private String name;//检测项名称
    private int state;//检测结果值（值为 11 的项不支持，不会加入列表）

    public Mete() {
    }

    /**
     * Stores both values unchecked; no filtering of codes happens here.
     */
    public Mete(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Mete{" +
                "name='" + name + '\'' +
                ", state=" + state +
                '}';
    }
}
