/*
 * Adds a results list of LiveInfoModel rooms to whatever BaseDoc holds; the getter returns the
 * stored list itself.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/**
 * A page of live rooms.
 */
public class LiveModel extends BaseDoc {
    private List<LiveInfoModel> results;

    public List<LiveInfoModel> getResults() {
        return results;
    }

    public void setResults(List<LiveInfoModel> results) {
        this.results = results;
    }
}
