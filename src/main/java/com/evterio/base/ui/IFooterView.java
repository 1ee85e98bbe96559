package com.evterio.base.ui;

import android.view.View;

/**
 * The load-more footer of a list: one view that shows loading, the end of the list or a failed
 * load with a retry.
 */
public interface IFooterView {

    void setOnRetryClickLisetner(View.OnClickListener l);

    View getView();

    /** No more pages: the end layout. */
    void setChangeEndLoadingLayout();

    void setHiddlenLoadingEndLayout();

    /** A page is being loaded. */
    void setChangeLoadingLayout();

    /** The last page failed to load: the retry layout. */
    void setChangeLoadingRefreshFailLayout();
}
