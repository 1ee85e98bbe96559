/*
 * Extends BaseDoc with one list of ShortVideoInfoModel results, stored and returned by reference
 * and null until set.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ShortVideoInfoModel;

import java.util.List;

public class InLineWaterFallModel extends BaseDoc{
    private List<ShortVideoInfoModel> results;

    public List<ShortVideoInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ShortVideoInfoModel> results) {
        this.results = results;
    }
}
