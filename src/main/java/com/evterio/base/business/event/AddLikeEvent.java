package com.evterio.base.business.event;

/**
 * Posted when the user adds a like; add == 1 makes the list pages play the like animation.
 */
public class AddLikeEvent {
    public int add;
}
