package com.evterio.ugc.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/**
 * One page of UGC contents with the paging numbers the server sends beside it.
 */
public class NoteList extends BaseDoc {
    private List<UgcModel> results;

    public List<UgcModel> getResults() {
        return results;
    }

    public void setResults(List<UgcModel> results) {
        this.results = results;
    }
}
