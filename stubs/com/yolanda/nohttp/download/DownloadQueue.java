// Stand-in of the NoHttp library (not served): the download queue (no download is asked of it).
package com.yolanda.nohttp.download;

public class DownloadQueue {

    private final int threadPoolSize;

    public DownloadQueue(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
