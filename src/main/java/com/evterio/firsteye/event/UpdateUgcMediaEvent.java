/*
 * Event carrying a URL string, a type and an item position; the two-argument constructor fixes
 * position at 0, while the three-argument one takes it explicitly.
 */
package com.evterio.firsteye.event;

/**
 * 更新UGCMeida的url给对应的item
 */
public class UpdateUgcMediaEvent {

    public String urls;
    public String type;
    public int position;

    public UpdateUgcMediaEvent(String urls, String type) {
        this.urls = urls;
        this.type = type;
        this.position = 0;
    }

    public UpdateUgcMediaEvent(String urls, String type, int position) {
        this.urls = urls;
        this.type = type;
        this.position = position;

    }

}
