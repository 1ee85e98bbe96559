/*
 * Holds one page of topics as a BaseDoc, adding only the TopicInfoModel results list.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/**
 * A page of topics (specials).
 */
public class TopicModel extends BaseDoc {
    /**
     * Null until set.
     */
    private List<TopicInfoModel> results;

    public List<TopicInfoModel> getResults() {
        return results;
    }

    public void setResults(List<TopicInfoModel> results) {
        this.results = results;
    }
}
