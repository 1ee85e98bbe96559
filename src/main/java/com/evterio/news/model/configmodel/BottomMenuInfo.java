package com.evterio.news.model.configmodel;

/**
 * One bottom menu of the app's product (api/xy/toc/v1/queryMenusBaseInfoByProductId): its name is
 * the tab label and its menuId selects the channels of that tab. An empty one (no name, no menuId)
 * pads the list to three tabs.
 */
public class BottomMenuInfo {
    private String name;
    private String menuId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
