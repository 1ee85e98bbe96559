/*
 * Holds the list of exchange records carried in a response; the list stays null until it is set.
 */
package com.evterio.integral.model;

import java.util.List;

public class ExchangeRecordModel {
    private List<ExchangeRecordBean> results;

    public List<ExchangeRecordBean> getResults() {
        return results;
    }

    public void setResults(List<ExchangeRecordBean> results) {
        this.results = results;
    }
}
