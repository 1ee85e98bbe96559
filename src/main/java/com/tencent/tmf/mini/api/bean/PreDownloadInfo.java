package com.tencent.tmf.mini.api.bean;

/**
 * A mini program whose package is fetched ahead of its first launch.
 */
public class PreDownloadInfo {
    public String appId;

    public PreDownloadInfo() {
    }

    public PreDownloadInfo(String appId) {
        this.appId = appId;
    }
}
