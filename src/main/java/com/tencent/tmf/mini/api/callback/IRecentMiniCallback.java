package com.tencent.tmf.mini.api.callback;

import com.tencent.tmf.mini.api.bean.MiniApp;

import java.util.List;

/**
 * Receives the mini programs used lately (null when the service has expired).
 */
public interface IRecentMiniCallback {
    void get(List<MiniApp> miniApps);
}
