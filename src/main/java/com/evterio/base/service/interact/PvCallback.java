package com.evterio.base.service.interact;

/**
 * Answer of a page-view count.
 */
public interface PvCallback {

    /**
     * @param total the view count after this view
     */
    void onSuccess(int total);

    void onError(String msg);
}
