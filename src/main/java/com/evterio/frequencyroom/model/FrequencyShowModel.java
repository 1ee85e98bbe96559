package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;

/**
 * One row of the radio room list: type 0 is the module header (moduleModel), type 1 a post
 * (postModel).
 */
public class FrequencyShowModel {

    private int type;
    /**
     * Public because FrequencyRoomAdapter reads it directly.
     */
    public ModuleModel moduleModel;
    private PostModel postModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setModuleModel(ModuleModel moduleModel) {
        this.moduleModel = moduleModel;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }
}
