package com.evterio.shortvideo.event;

/**
 * EventBus request from the short-video detail screen to its video page: back was pressed (the
 * page first closes its comment sheet, else the screen).
 */
public class CloseBackEvent {
}
