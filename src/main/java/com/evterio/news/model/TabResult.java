/*
 * Typed answer whose data is an ArrayList of ChannelItem entries, a concrete list type rather than
 * List.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.ArrayList;

public class TabResult extends BaseBodyDataModel<ArrayList<ChannelItem>> {
}
