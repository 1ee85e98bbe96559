/*
 * Plain mutable holder for a single tab name string, nothing else.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class PlayPasueEvent {
    public String tabName;
}
