package com.evterio.base.business.event;

/**
 * Follow state of a short video author changed; page tells which screen posted it.
 */
public class ShortVideoFocusFansEvent {
    public static final int PAGE_VIDEO_DETAIL = 1;
    public static final int PAGE_FGANSPROFILE_DETAIL = 2;

    public boolean isFocused;
    public int page;
}
