/*
 * Event wrapping a target SupportFragment, shaped like StartBrotherEvent, in a public field set by
 * its constructor.
 */
package com.evterio.firsteye.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 进入详情
 */
public class StartDetailEvent {

    public SupportFragment targetFragment;

    public StartDetailEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }

}
