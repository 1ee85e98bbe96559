/*
 * Fixes BaseBodyDataModel's type argument to ArticleInfoModel and adds no members.
 */
package com.evterio.news.model.show;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.news.model.ArticleInfoModel;

public class TopicItemResultNew extends BaseBodyDataModel<ArticleInfoModel> {

}
