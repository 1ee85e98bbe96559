/*
 * Plain holder for one menu item's look; the context is fixed when the item is made, and the other
 * values stay null or 0 until their setters run.
 */
package com.evterio.firsteye.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: background, width (px), title, its size (sp) and colour.
 */
public class SwipeMenuItem {

    private final Context context;
    /**
     * A Drawable rather than a colour, so any drawable can fill the item's area.
     */
    private Drawable background;
    private int width;
    private String title;
    /**
     * An int, so fractional text sizes cannot be stored.
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
