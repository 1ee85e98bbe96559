/*
 * Plain mutable holder for a name, an id and an integer position.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class OnLiveEvent {
    public String name;
    public String id;
    public int position;
}
