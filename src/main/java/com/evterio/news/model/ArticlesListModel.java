/*
 * Adds a results list of ArticlesListInfo entries to whatever BaseDoc holds; the getter returns
 * the stored list itself.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/**
 * A page of article-list entries.
 */
public class ArticlesListModel extends BaseDoc {
    private List<ArticlesListInfo> results;

    public List<ArticlesListInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticlesListInfo> results) {
        this.results = results;
    }
}
