package com.evterio.news.event;

/**
 * A comment was posted somewhere: comment lists reload from their first page. type 1 is the
 * posters' only value.
 */
public class CommentsUpdateEvent {
    public int type;
}
