package com.tencent.tmf.mini.api.bean;

import android.os.ResultReceiver;

/**
 * Options of a mini program launch by link (a scanned code or a "tcmpp://applet?..." address).
 */
public class MiniStartLinkOptions {
    public String params;
    public boolean isForceUpdate;
    public boolean isSingleTask;
    public int stackPageMode;
    public String entryPath;
    public ResultReceiver resultReceiver;
}
