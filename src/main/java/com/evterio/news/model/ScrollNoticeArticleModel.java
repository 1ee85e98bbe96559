/*
 * Holds the articles of one article notice module as a list.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Docs of an article notice module.
 */
public class ScrollNoticeArticleModel {
    /**
     * Null until set.
     */
    private List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
