package com.evterio.news.event;

/**
 * Asks the live room's player to play a clip (posted by the review list of a live room).
 */
public class VideoPlayEvent {
    public String videoPath;
    public String imgUrl;
    public String title;
}
