package com.tencent.tmf.mini.api.bean;

import android.os.ResultReceiver;

/**
 * Options of a mini program launch by appId. BaseTmfMiniSDK copies them into the LaunchParam; the
 * result receiver gets the launch error, if any.
 */
public class MiniStartOptions {
    /** Custom parameters handed to the mini program as its extend data. */
    public String params;
    /** Fetch the latest version from the server instead of starting from the cache. */
    public boolean isForceUpdate;
    public boolean isSingleTask;
    public int stackPageMode;
    /** The page to open, e.g. "pages/index?a=1". */
    public String entryPath;
    public ResultReceiver resultReceiver;
}
