package com.evterio.frequencyroom.model;

import java.util.List;

/**
 * Answer of the live list query: the TV channels and one page of lives.
 */
public class LiveListModel {
    private List<LiveInfoModel> tvList;
    private List<LiveInfoModel> liveList;

    public List<LiveInfoModel> getTvList() {
        return tvList;
    }

    public void setTvList(List<LiveInfoModel> tvList) {
        this.tvList = tvList;
    }

    public List<LiveInfoModel> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveInfoModel> liveList) {
        this.liveList = liveList;
    }
}
