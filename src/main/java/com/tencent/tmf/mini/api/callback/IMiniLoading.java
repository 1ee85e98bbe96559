package com.tencent.tmf.mini.api.callback;

import android.view.View;

/**
 * A host's own loading view for the launch page, given by IMiniUiProxy.updateLoadingView.
 */
public interface IMiniLoading {
    /** Builds the view; null keeps the SDK's spinner. */
    View create();

    /** The launch page starts loading; the argument is the SDK's loading view (null when replaced). */
    void show(View loadingView);

    /** The launch page is gone. */
    void stop(View loadingView);
}
