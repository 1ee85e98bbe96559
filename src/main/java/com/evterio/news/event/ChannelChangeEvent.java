/*
 * Plain carrier for a channel change: selected position, company name, channel list and changed
 * flag.
 */
package com.evterio.news.event;

import com.evterio.base.business.model.ChannelItem;

import java.util.List;

/**
 * 用来通知频道改变事件的
 */

public class ChannelChangeEvent {
    public String data;
    // 选中的位置
    public int position;
    public String companyName;
    public List<ChannelItem> channelItemList;

    public boolean changed;
}
