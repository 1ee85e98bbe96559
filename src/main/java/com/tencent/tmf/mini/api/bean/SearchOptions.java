/*
 * A mutable search request holding a keyword, an optional two-level category filter, an engine
 * type and paging; fields not set stay null or 0.
 */
package com.tencent.tmf.mini.api.bean;

public class SearchOptions {

    public String keyWord = "";

    /** 一级类目 **/
    public String firstLevelCate;
    /** 二级类目 **/
    public String secondaryLevelCate;

    public MiniEngineType engineType;

    /**
     * Both default to 0 unless assigned; no range is enforced here.
     */
    public int pageIndex;
    public int pageSize;

    /**
     * A null argument replaces the empty-string default, so keyWord can end up null.
     */
    public SearchOptions(String keyWord) {
        this.keyWord = keyWord;
    }

    public SearchOptions(String keyWord, String firstLevelCate, String secondaryLevelCate) {
        this.keyWord = keyWord;
        this.firstLevelCate = firstLevelCate;
        this.secondaryLevelCate = secondaryLevelCate;
    }

}
