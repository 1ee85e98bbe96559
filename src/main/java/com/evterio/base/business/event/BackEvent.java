package com.evterio.base.business.event;

/**
 * Asks the short video detail host to go back.
 */
public class BackEvent {
}
