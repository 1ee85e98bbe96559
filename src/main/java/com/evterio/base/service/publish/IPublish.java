package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

/**
 * Publishes UGC, circle posts and feedback in the background: uploads the media, then posts the
 * content, reporting progress to one listener. One publish runs at a time.
 */
public interface IPublish {

    void startPublish(PublishInfo publishInfo);

    boolean isPublishing();

    /**
     * @return the media type of the running publish
     */
    PublishInfo.PublishType getPublishType();

    void cancelPublish();

    /**
     * @param listener the listener, or null to stop reporting progress
     */
    void setProgressListener(ProgressListener listener);
}
