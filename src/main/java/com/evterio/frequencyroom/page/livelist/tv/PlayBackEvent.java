/*
 * Carries a replay URL, current and next ids and total time to updatePlayBack.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class PlayBackEvent {
    public String radioName;
    public String backUrl;
    public String currentId;
    public String nextId;
    public long playTotalTime;
}
