/*
 * Holds the results array of a dynamics answer's data object; it is null when the answer has no
 * results key.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.ArrayList;

/**
 * One page of circle dynamics.
 */
public class DynamicModel {
    private ArrayList<DynamicInfo> results;

    public ArrayList<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<DynamicInfo> results) {
        this.results = results;
    }
}
