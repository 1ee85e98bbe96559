package com.evterio.base.ui.smartrefreshlayout.listener;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * Listener of SmartRefreshLayout; override the calls you need.
 */
public class SimpleMultiPurposeListener {

    /**
     * The user drags the header: offset is the pulled distance in pixels, percent that distance
     * over headerHeight, extendHeight how far it may go past headerHeight.
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** A refresh starts; call finishRefresh() on the layout when the data has come. */
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
