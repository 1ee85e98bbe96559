/*
 * Plain holder filled through setters; each getter returns the value last set, or null, false and
 * 0 before any set.
 */
package com.evterio.firsteye.entity;

/**
 * One column (栏目) of the home: name, id, source, page url, mode ("change"/"nochange"/"normal"), whether it is a default column, and its order.
 */
public class ChannelItem {

    private String name;
    private String id;
    private String source;
    private String url;
    /**
     * Kept as the raw mode text; nothing here checks it against the three known values.
     */
    private String mode;
    /**
     * Its accessors are isDefault() and setDefault(boolean), so by JavaBeans naming the property
     * is called "default", not "isDefault".
     */
    private boolean isDefault;
    private int orderId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

}
