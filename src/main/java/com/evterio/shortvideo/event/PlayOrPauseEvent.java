package com.evterio.shortvideo.event;

/**
 * EventBus request to the short-video page: playState 1 plays on, 2 pauses (when the author page
 * of the pager is shown).
 */
public class PlayOrPauseEvent {
    public int playState;
}
