/*
 * Mutable carrier for a channel event's type, selected position, refresh flag and changed items.
 */
package com.evterio.news.event;

import com.evterio.base.business.model.ChannelItem;

import java.util.List;

public class ChannelEvent {
    public String type;
    // 选中的ChannelItem的位置
    public int position;

    public boolean isRefresh;


    public List<ChannelItem> changeItemList;
}
