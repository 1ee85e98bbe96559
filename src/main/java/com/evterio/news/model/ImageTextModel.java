package com.evterio.news.model;

/**
 * Image-text live page (no member is read).
 */
public class ImageTextModel {
}
