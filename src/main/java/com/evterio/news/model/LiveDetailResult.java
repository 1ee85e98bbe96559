/*
 * Fixes BaseBodyDataModel to one LiveInfoModel live room; it adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class LiveDetailResult extends BaseBodyDataModel<LiveInfoModel> {
}
