/*
 * Plain mutable holder pairing a playing flag with a current item id.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class PlayBackSuccessEvent {
    public boolean isPlay;
    public String currentId;
}
