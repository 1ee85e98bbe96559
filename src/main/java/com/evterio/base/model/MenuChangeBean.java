package com.evterio.base.model;

/**
 * Posted on EventBus when a bottom menu is chosen again with another menu id: the tab page
 * named name at position reloads with menuId.
 */
public class MenuChangeBean {
    private String name;
    private String menuId;
    private int position;

    public MenuChangeBean(String name, String menuId, int position) {
        this.name = name;
        this.menuId = menuId;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getMenuId() {
        return menuId;
    }

    public int getPosition() {
        return position;
    }
}
