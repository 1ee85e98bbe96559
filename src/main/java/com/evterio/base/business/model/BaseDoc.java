/*
 * Carries the three paging counters of a docs response as plain ints, which subclasses inherit
 * alongside their result lists.
 */
package com.evterio.base.business.model;

/**
 * Paging data of a docs response; subclasses add the results.
 */
public class BaseDoc {
    /**
     * All three counters are 0 until set, so a response without paging data reads as page 0 with
     * no records.
     */
    private int currentPage;
    private int totalRecord;
    private int pageNum;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
