package com.evterio.news.model;

import java.util.List;

/**
 * A page of image-text live posts (the data of ImageTextResult).
 */
public class ImageTextModel {
    private List<ImageTextInfoModel> results;

    public List<ImageTextInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ImageTextInfoModel> results) {
        this.results = results;
    }
}
