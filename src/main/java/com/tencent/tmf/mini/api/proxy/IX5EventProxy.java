package com.tencent.tmf.mini.api.proxy;

/**
 * Host side of the X5 core set-up: progress of the core's download and the end of its init.
 */
public interface IX5EventProxy {
    void onDownloadProgress(int progress);

    void onDownloadFailed(int errorCode, String errorMessage);

    void onDownloadFinish();

    /** isX5 tells whether the X5 core is in use (false: the system WebView). */
    void init(boolean isX5);
}
