package com.tencent.tmf.mini.api.callback;

import com.tencent.tmf.mini.api.bean.PreDownloadInfo;

/**
 * End of a pre-download: code 0 when the mini program's latest info is known and stored, else the
 * error of the update check.
 */
public interface IDownloadCallback {
    void onResult(PreDownloadInfo info, int code, String msg);
}
