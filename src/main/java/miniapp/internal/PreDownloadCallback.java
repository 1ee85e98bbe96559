/*
 * Reads the update check's result JSON and pulls the MiniAppInfo object out of it. When the object
 * is there, it is stored through the cache proxy and the caller hears 0; otherwise the caller gets
 * the result's retCode and errMsg.
 */
package miniapp.internal;

import com.tencent.tmf.mini.api.bean.PreDownloadInfo;
import com.tencent.tmf.mini.api.callback.IDownloadCallback;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import org.json.JSONObject;

/**
 * End of a pre-download's update check: the latest info is stored in the info cache, so the first
 * launch needs no gateway request; the caller is told the outcome.
 */
public class PreDownloadCallback implements AsyncResult {

    private final PreDownloadInfo info;
    private final IDownloadCallback callback;

    public PreDownloadCallback(PreDownloadInfo info, IDownloadCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onReceiveResult(boolean isSuccess, JSONObject result) {
        // The result carries the MiniAppInfo object itself under this key, as
        // ResponseUtil.buildUpdateResult puts it, hence the cast; a failed or null result takes
        // the failure branch.
        MiniAppInfo appInfo = isSuccess && result != null ? (MiniAppInfo) result.opt("mini_app_info_data") : null;
        if (appInfo != null) {
            MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
            // With no cache proxy registered the info goes unstored, yet the caller is still told
            // 0.
            if (cacheProxy != null) {
                cacheProxy.saveAppInfo(appInfo);
            }
            if (callback != null) {
                callback.onResult(info, 0, "");
            }
        } else if (callback != null) {
            // Example: a null result gives code -1 and message "", and a result without retCode
            // also gives -1.
            int code = result == null ? -1 : result.optInt("retCode", -1);
            String msg = result == null ? "" : result.optString("errMsg");
            callback.onResult(info, code, msg);
        }
    }
}
