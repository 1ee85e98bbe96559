package com.evterio.base.business.event;

/**
 * Content height (dp) reported by the detail web page of docId.
 */
public class WebviewHeightEvent {
    public int height;
    public String docId;
}
