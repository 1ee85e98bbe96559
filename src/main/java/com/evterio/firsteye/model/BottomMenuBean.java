package com.evterio.firsteye.model;

/**
 * 底部菜单配置 of the app config: background colour, selected and default colours of the bottom bar.
 */
public class BottomMenuBean {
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
