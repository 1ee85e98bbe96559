/*
 * Event carrying a tab position as a public int.
 */
package com.evterio.firsteye.event;

public class TabSelectedEvent {

    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }

}
