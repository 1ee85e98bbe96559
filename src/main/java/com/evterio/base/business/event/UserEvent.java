package com.evterio.base.business.event;

/**
 * Author of the short video now shown: fansId is the author's user id, isOfficial whether the
 * author is an official account.
 */
public class UserEvent {
    public String fansId;
    public boolean isOfficial;
}
