/*
 * Holder for one integer play status, set once through the constructor.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class PlayStatusEvent {
    public int playStatus;

    public PlayStatusEvent(int playStatus) {
        this.playStatus = playStatus;
    }
}
