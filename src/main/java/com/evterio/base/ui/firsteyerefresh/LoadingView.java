package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading line of the list footer and the refresh header (id ycLoadingView); the same view
 * as {@link LineLoadingView}, under the name the layouts and DefaultLoadingMore use.
 */
public class LoadingView extends LineLoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
