/*
 * WatchTvFragment posts this with nextItem true, asking for the segment named by playBackId.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class PlayItemEvent {
    public boolean nextItem;
    public String playBackId;
}
