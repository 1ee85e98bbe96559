package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseListModel;

/**
 * Response of the comment queries: the code and one page of comments under data.
 */
public class CommentResult extends BaseListModel<CommentInfo> {
}
