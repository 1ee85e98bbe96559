package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseListModel;

/**
 * Answer of the comment list: code and one page of comments.
 */
public class CommentResult extends BaseListModel<CommentInfo> {
}
