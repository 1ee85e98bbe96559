/*
 * Fixes BaseBodyDataModel to a concrete ArrayList of CommentInfo entries; it adds nothing.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.ArrayList;

public class CommentResult extends BaseBodyDataModel<ArrayList<CommentInfo>> {
}
