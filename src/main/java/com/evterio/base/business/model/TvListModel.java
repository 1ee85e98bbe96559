package com.evterio.base.business.model;

import java.util.List;

/**
 * One page of TV or radio channels.
 */
public class TvListModel {
    private List<TvItemModel> results;

    public List<TvItemModel> getResults() {
        return results;
    }

    public void setResults(List<TvItemModel> results) {
        this.results = results;
    }
}
