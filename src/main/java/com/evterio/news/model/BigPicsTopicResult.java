/*
 * Fixes the generic BaseBodyDocModel to a TopicModel; it adds no members of its own.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class BigPicsTopicResult extends BaseBodyDocModel<TopicModel> {
}
