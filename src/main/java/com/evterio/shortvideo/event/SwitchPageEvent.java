package com.evterio.shortvideo.event;

/**
 * EventBus request to the short-video detail pager to show page switchPage (0 the video, 1 its
 * author).
 */
public class SwitchPageEvent {
    public int switchPage;
}
