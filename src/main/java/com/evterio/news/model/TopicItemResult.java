/*
 * Typed answer whose data is one ArticlesListModel of topic articles.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class TopicItemResult extends BaseBodyDataModel<ArticlesListModel> {
}
