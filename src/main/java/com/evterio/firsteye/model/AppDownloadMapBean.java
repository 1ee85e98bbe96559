package com.evterio.firsteye.model;

/**
 * App download image block of the app config; no field of it is read by the app.
 */
public class AppDownloadMapBean {
}
