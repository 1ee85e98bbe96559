package com.evterio.base.business.event;

/**
 * Follow state of an author changed: status is "yes" or "no", userId the followed author.
 */
public class AttentionEvent {
    public String status;
    public String userId;
}
