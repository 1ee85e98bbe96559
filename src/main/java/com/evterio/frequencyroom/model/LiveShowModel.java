/*
 * Holds one live bar row; which field is filled depends on type: moduleModels for type 0,
 * liveInfoModels for type 1, liveInfoModel for type 2, and none for the heading, type 3, as
 * LiveListAdapter reads them.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.ModuleModel;

import java.util.List;

/**
 * One row of the live bar: 0 = the audio-live modules, 1 = the TV channels, 2 = one live,
 * 3 = the heading above the lives.
 */
public class LiveShowModel {
    private int type;
    private List<ModuleModel> moduleModels;
    private List<LiveInfoModel> liveInfoModels;
    /**
     * Must be set for type 2 rows, whose binding reads its thumbnail and name directly.
     */
    private LiveInfoModel liveInfoModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ModuleModel> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<ModuleModel> moduleModels) {
        this.moduleModels = moduleModels;
    }

    public List<LiveInfoModel> getLiveInfoModels() {
        return liveInfoModels;
    }

    public void setLiveInfoModels(List<LiveInfoModel> liveInfoModels) {
        this.liveInfoModels = liveInfoModels;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }
}
