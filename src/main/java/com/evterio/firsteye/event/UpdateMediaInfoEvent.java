/*
 * Event carrying a single URL string in a public field.
 */
package com.evterio.firsteye.event;

public class UpdateMediaInfoEvent {

    public String url;

    public UpdateMediaInfoEvent(String url) {
        this.url = url;
    }
}
