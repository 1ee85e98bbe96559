/*
 * Holds only a results list of HotSellInfoModel products; unlike the BaseDoc pages, it extends
 * nothing.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A page of hot-sell products.
 */
public class HotSellModel {
    private List<HotSellInfoModel> results;

    public List<HotSellInfoModel> getResults() {
        return results;
    }

    public void setResults(List<HotSellInfoModel> results) {
        this.results = results;
    }
}
