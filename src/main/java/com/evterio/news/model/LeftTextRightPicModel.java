package com.evterio.news.model;

import java.util.List;

/**
 * The article list of the word-mark (mini mode) answer: results without paging.
 */
public class LeftTextRightPicModel {
    private List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
