/*
 * Holds one page of short videos as a BaseDoc, adding only the ShortVideoInfoModel results list.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ShortVideoInfoModel;

import java.util.List;

/**
 * A page of short videos.
 */
public class ShortVideoModel extends BaseDoc {
    /**
     * Null until set.
     */
    private List<ShortVideoInfoModel> results;

    public List<ShortVideoInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ShortVideoInfoModel> results) {
        this.results = results;
    }
}
