package com.evterio.integral.model;

import java.util.List;

/**
 * One page of the points shop: the goods in results.
 */
public class IntegralShopModel {
    private List<IntegralShopBean> results;

    public List<IntegralShopBean> getResults() {
        return results;
    }

    public void setResults(List<IntegralShopBean> results) {
        this.results = results;
    }
}
