package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.business.model.PostModel;

import java.util.List;

/**
 * One row of the anchor-circle list: type 0 is a strip of modules, type 1 a post.
 */
public class SeedingMasterShowModel {
    private int type;
    private PostModel postModel;
    private List<LabelModel> moduleModels;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }

    public List<LabelModel> getModuleModels() {
        return moduleModels;
    }
}
