package com.evterio.base.ui.smartrefreshlayout.api;

import android.view.View;

/**
 * The header that SmartRefreshLayout pulls down above its content and keeps in view while a
 * refresh runs.
 */
public interface RefreshHeader {

    View getView();

    /**
     * The finger moves the header: percent is the pulled distance over the header height (1 and
     * more means releasing starts a refresh).
     */
    void onPulling(float percent);

    /** A refresh has started (released past the header height, or autoRefresh). */
    void onRefreshStart();

    /** The refresh has finished; the header goes back up. */
    void onRefreshFinish();
}
