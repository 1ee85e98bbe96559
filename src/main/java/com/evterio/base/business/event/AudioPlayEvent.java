package com.evterio.base.business.event;

/**
 * Posted by PlayService. type: 1 playback completed, 2 playing, 3 paused.
 * isAutoPlayComplete is true when the track ran to its end by itself.
 */
public class AudioPlayEvent {
    public int type;
    public boolean isAutoPlayComplete;
}
