package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 描述:文档详情的返回数据
 */
public class NewsDetailResult extends BaseBodyDataModel<ArticleInfo> {

}
