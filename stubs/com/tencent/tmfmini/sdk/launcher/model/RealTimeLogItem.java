// Stand-in of the mini-program SDK's realtime-log model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

public class RealTimeLogItem {
    public String msg;
    public long time;
    public int level;
}
