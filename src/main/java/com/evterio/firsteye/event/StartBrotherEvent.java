/*
 * Event wrapping a target SupportFragment in a public field set by its constructor.
 */
package com.evterio.firsteye.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {

    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }

}
