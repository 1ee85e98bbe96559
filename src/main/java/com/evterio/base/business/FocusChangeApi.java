package com.evterio.base.business;

/**
 * Marks that the follow state may have changed (login or logout), so follow lists refresh their
 * rows.
 */
public class FocusChangeApi {
    private boolean refreshItem = false;

    private FocusChangeApi() {
    }

    private static class FocusChangeApiHolder {
        public final static FocusChangeApi ourInstance = new FocusChangeApi();
    }

    public static FocusChangeApi getInstance() {
        return FocusChangeApiHolder.ourInstance;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
