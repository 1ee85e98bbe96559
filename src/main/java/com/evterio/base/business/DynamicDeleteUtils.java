package com.evterio.base.business;

/**
 * Tells a dynamics list, when it is shown again, which row was opened (position, page) and
 * whether that dynamic was deleted on the detail screen. -1 means unset.
 */
public class DynamicDeleteUtils {
    private int position = -1;
    private int page = -1;
    private boolean delete = false;

    private DynamicDeleteUtils() {
    }

    private static class DynamicDeleteUtilsHolder {
        public final static DynamicDeleteUtils ourInstance = new DynamicDeleteUtils();
    }

    public static DynamicDeleteUtils getInstance() {
        return DynamicDeleteUtilsHolder.ourInstance;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isDelete() {
        return delete;
    }

    public void reset() {
        this.position = -1;
        this.page = -1;
        this.delete = false;
    }
}
