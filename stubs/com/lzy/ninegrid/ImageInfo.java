// Stand-in of the NineGridView library (com.lzy.widget:ninegridview, not served by Maven): only the members this project calls.
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * One picture of a grid: the thumbnail shown in the cell and the big image shown in the preview.
 * {@link #isVideo} marks a cell that stands for a video (bigImageUrl is then the video url).
 */
public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String bigImageUrl;
    public boolean isVideo;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
