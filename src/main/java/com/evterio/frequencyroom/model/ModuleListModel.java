/*
 * Data part of ModuleListResult: the list under results, left null by parsing if the response has
 * none.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.ModuleModel;

import java.util.List;

/**
 * One page of app modules.
 */
public class ModuleListModel {
    private List<ModuleModel> results;

    public List<ModuleModel> getResults() {
        return results;
    }

    public void setResults(List<ModuleModel> results) {
        this.results = results;
    }
}
