/*
 * Plain data holder pairing a title name and title id with a list of BigItem entries; the setter
 * stores the list reference as given, and nothing is checked or copied.
 */
package com.evterio.firsteye.entity;

import java.util.List;

public class BigInfo {
    private String titlename;
    private List<BigItem> itemList;
    private String titleid;

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public List<BigItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<BigItem> itemList) {
        this.itemList = itemList;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }
}
