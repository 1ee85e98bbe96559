package com.evterio.base.business.event;

/**
 * A web page asks to play the video at path.
 */
public class VideoPathEvent {
    public String path;

    public VideoPathEvent(String path) {
        this.path = path;
    }
}
