package com.evterio.base.business.event;

/**
 * Tells the detail page that its content is shown and the comments can be loaded.
 */
public class LoadCommentEvent {
}
