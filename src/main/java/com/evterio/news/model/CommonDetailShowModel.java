/*
 * Pairs an int row type with the ArticleInfo that the row shows; type reads 0 until set, so an
 * unset type looks the same as type 0.
 */
package com.evterio.news.model;

/**
 * A row of the news-detail recommendation list.
 */
public class CommonDetailShowModel {
    private int type;
    private ArticleInfo articleModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }
}
