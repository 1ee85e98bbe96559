package com.evterio.news.page.hotsell;

/**
 * Posted when a hot-sell product is opened, so the live page can log a view of it; addPv tells
 * whether the view is to be logged.
 */
public class HotSellPv {
    private String id;
    private String name;
    private String companyId;
    private boolean addPv;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isAddPv() {
        return addPv;
    }

    public void setAddPv(boolean addPv) {
        this.addPv = addPv;
    }
}
