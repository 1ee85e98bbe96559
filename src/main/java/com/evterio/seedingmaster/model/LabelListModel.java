/*
 * Holds the results list of a label answer's data; it stays null when the answer carries no
 * results.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;

import java.util.List;

/**
 * One page of anchor labels.
 */
public class LabelListModel {
    private List<LabelModel> results;

    public List<LabelModel> getResults() {
        return results;
    }

    public void setResults(List<LabelModel> results) {
        this.results = results;
    }
}
