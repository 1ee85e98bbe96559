package com.evterio.firsteye.ui.fragment.ugcUpload.entity;

/**
 * The server's state of one upload (mission id = uploadUUID): a MediaWengaoInfo state.
 */
public class MissionState {

    private String missionId;
    private String state;

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
