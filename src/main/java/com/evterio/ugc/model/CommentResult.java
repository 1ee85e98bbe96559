package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseListModel;

/**
 * Response of the comment list of a post.
 */
public class CommentResult extends BaseListModel<CommentInfo> {
}
