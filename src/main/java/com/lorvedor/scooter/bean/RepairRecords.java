/*
 * Holds one page of repair results, with records holding RepairRecord items; the setters store
 * what they are given and the getters hand back the same references.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 维修记录的分页结果
 */
public class RepairRecords {

    private int total;//总条数
    private int pages;//总页数
    private List<RepairRecord> records;//本页的记录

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

    public List<RepairRecord> getRecords() {
        return records;
    }

    /**
     * The list reference is kept as is, not copied.
     */
    public void setRecords(List<RepairRecord> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // Shows records through the list's own toString.
        return "RepairRecords{" +
                "total=" + total +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }
}
