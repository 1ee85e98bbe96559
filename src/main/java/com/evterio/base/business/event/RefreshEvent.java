package com.evterio.base.business.event;

/**
 * Asks the visible list to reload; refresh == 0 means reload from the first page.
 */
public class RefreshEvent {
    public int refresh;
}
