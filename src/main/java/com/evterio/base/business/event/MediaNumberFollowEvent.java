package com.evterio.base.business.event;

/**
 * Follow state of the media number last opened from a list: "yes" or "no".
 */
public class MediaNumberFollowEvent {
    public String isFollow;

    public MediaNumberFollowEvent(String isFollow) {
        this.isFollow = isFollow;
    }
}
