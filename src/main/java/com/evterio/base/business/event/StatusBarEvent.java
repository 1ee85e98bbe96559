package com.evterio.base.business.event;

/**
 * Asks the host activity to recolour the status bar: change to apply it, color the bar colour,
 * darkStatusBarTest for dark status bar icons.
 */
public class StatusBarEvent {
    public boolean change;
    public boolean darkStatusBarTest;
    public int color;
}
