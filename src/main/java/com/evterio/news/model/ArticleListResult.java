/*
 * Fixes the generic BaseBodyDocModel to an ArticlesListModel page; it adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class ArticleListResult extends BaseBodyDocModel<ArticlesListModel> {
}
