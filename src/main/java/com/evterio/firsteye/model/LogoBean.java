package com.evterio.firsteye.model;

/**
 * Logo block of the app config; no field of it is read by the app.
 */
public class LogoBean {
}
