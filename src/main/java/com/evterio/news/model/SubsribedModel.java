package com.evterio.news.model;

/**
 * Subscribed channels (no member is read).
 */
public class SubsribedModel {
}
