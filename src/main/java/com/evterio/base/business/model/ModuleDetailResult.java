/*
 * Wraps a status code and a DataBean that pairs a single ModuleModel with a list of PostModel
 * entries; code defaults to 0 and data to null.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * Response of the posts-by-module query: the module and one page of its posts.
 */
public class ModuleDetailResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Despite the Map in its name, moduleMap is typed as one ModuleModel, not a map. postList
         * stays null until set, so callers should check it.
         */
        private ModuleModel moduleMap;
        private List<PostModel> postList;

        public ModuleModel getModuleMap() {
            return moduleMap;
        }

        public void setModuleMap(ModuleModel moduleMap) {
            this.moduleMap = moduleMap;
        }

        public List<PostModel> getPostList() {
            return postList;
        }

        public void setPostList(List<PostModel> postList) {
            this.postList = postList;
        }
    }
}
