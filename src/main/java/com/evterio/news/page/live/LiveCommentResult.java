/*
 * Response body whose data is a list of LiveCommentBean comments.
 */
package com.evterio.news.page.live;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

public class LiveCommentResult extends BaseBodyDataModel<List<LiveCommentBean>> {
}
