package com.evterio.news.page.audio.fragment;

/**
 * EventBus request to ProgramListFragment to change the programme being played: status "tonext"
 * or "tolast" steps through the list from the current one; any other status (the default, "")
 * plays the one at {@link #pos}.
 */
public class SwitchProgram_Status {

    public String status = "";
    public int pos;

    public SwitchProgram_Status() {
    }

    public SwitchProgram_Status(String status) {
        this.status = status;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
