package com.evterio.integral.model;

import java.util.List;

/**
 * One page of the points history: the records in results.
 */
public class IntegralDetailModel {
    private List<IntegralDetailBean> results;

    public List<IntegralDetailBean> getResults() {
        return results;
    }

    public void setResults(List<IntegralDetailBean> results) {
        this.results = results;
    }
}
