/*
 * Wraps a single list of CollectionModel entries in the field results, exposed through a plain
 * getter and setter.
 */
package com.evterio.usercenter.model;

import java.util.ArrayList;

public class BrowseData {

    private ArrayList<CollectionModel> results;

    public ArrayList<CollectionModel> getResults() {
        return results;
    }

    public void setResults(ArrayList<CollectionModel> results) {
        this.results = results;
    }
}
