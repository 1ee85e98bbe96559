package com.evterio.news.model;

import java.util.List;

/**
 * One group of a scroll-article module and the index of the article it shows.
 */
public class ScrollArticleInfo {
    private List<ArticleInfo> articleInfoList;
    private int curScrollIndex;

    public List<ArticleInfo> getArticleInfoList() {
        return articleInfoList;
    }

    public void setArticleInfoList(List<ArticleInfo> articleInfoList) {
        this.articleInfoList = articleInfoList;
    }

    public int getCurScrollIndex() {
        return curScrollIndex;
    }

    public void setCurScrollIndex(int curScrollIndex) {
        this.curScrollIndex = curScrollIndex;
    }
}
