package com.evterio.base.service.publish;

import java.util.List;

/**
 * Progress of a background publish. Two kinds of listener exist: the upload bar of the activities
 * (counts of uploaded files) and the progress bar of the UGC pages (a percentage); each implements
 * the methods it shows, so all have empty default bodies.
 */
public interface ProgressListener {

    default void startPublish() {
    }

    /**
     * @param progress percentage of the upload, 0..100
     */
    default void updateProgress(int progress) {
    }

    /**
     * @param total   number of files to upload
     * @param success number of files uploaded so far
     * @param list    the local paths being uploaded
     * @param type    the publish type ({@link com.evterio.base.model.PublishInfo#setPublishType(int)})
     */
    default void updateProgress(int total, int success, List<String> list, int type) {
    }

    default void complete() {
    }

    default void complete(boolean result) {
    }

    /**
     * @param isNeedRefresh true when the list showing the published content should be refreshed
     */
    default void uploadSuccess(boolean isNeedRefresh) {
    }
}
