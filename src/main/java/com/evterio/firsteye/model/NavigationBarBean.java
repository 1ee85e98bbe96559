/*
 * Holds the three colours as the config's text; nothing here parses them, so a value that is not a
 * valid colour passes through unchanged and an absent one stays null.
 */
package com.evterio.firsteye.model;

/**
 * 导航栏配置 of the app config: background colour, selected and default text colours.
 */
public class NavigationBarBean {
    private String background;
    private String selectColor;
    private String color;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
