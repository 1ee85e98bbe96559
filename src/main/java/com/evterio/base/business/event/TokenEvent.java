package com.evterio.base.business.event;

/**
 * Posted when a web page asks for the login token.
 */
public class TokenEvent {
}
