package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * A pull-to-refresh layout, as handed to its listener.
 */
public interface RefreshLayout {

    boolean isRefreshing();

    /** Ends the running refresh: the header goes back up. */
    void finishRefresh();

    /** Starts a refresh as if the user had pulled the header down and let go. */
    void autoRefresh();
}
