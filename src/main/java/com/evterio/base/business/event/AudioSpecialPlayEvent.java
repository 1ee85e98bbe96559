package com.evterio.base.business.event;

/**
 * Asks the audio topic page to play (or toggle, when isPaly and the same docId) one audio item.
 */
public class AudioSpecialPlayEvent {
    public String docId;
    public String thumb;
    public String title;
    public String playPath;
    public boolean isPaly;
}
