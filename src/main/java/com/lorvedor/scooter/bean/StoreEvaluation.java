/*
 * Holds one page of store reviews, with records holding Evaluation items; setters store what they
 * receive and getters return the same references.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 门店评价的分页结果
 */
public class StoreEvaluation {

    private int total;//总条数
    private int pages;//总页数
    /**
     * Null until setRecords runs; the list is kept by reference, not copied.
     */
    private List<Evaluation> records;//本页的记录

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

    public List<Evaluation> getRecords() {
        return records;
    }

    public void setRecords(List<Evaluation> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // Shows records through the list's own toString.
        return "StoreEvaluation{" +
                "total=" + total +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }
}
