/*
 * Receives X5 engine events for the mini-program SDK. Download progress, failure and finish are
 * only logged. init posts a task with zero delay. When it runs, the task preloads mini-apps
 * through TmfMiniSDK, passing null as the second argument, but only if isX5 is true and RippleApi
 * holds a context.
 */
package com.evterio.firsteye.wxmini;

import android.util.Log;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.HandlerUtils;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.proxy.IX5EventProxy;
import com.tencent.tmfmini.sdk.annotation.ProxyService;

@ProxyService(proxy = IX5EventProxy.class)
public class X5EventProxyImpl implements IX5EventProxy {

    @Override
    public void onDownloadProgress(int progress) {
        Log.d("","X5EventProxyImpl onDownloadProgress=" + progress);
    }

    @Override
    public void onDownloadFailed(int errorCode, String errorMessage) {
        Log.d("","X5EventProxyImpl onDownloadFailed=" + errorCode + " " + errorMessage);
    }

    @Override
    public void onDownloadFinish() {
        Log.d("","X5EventProxyImpl onDownloadFinish");
    }

    @Override
    public void init(final boolean isX5) {
        Log.d("","X5EventProxyImpl isX5=" + isX5);
        // The context and the isX5 flag are checked inside the posted task, so they are read when
        // the handler runs it rather than during init itself.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if(RippleApi.getInstance().getContext()!=null){
                    if(isX5) {
                        TmfMiniSDK.preloadMiniApp(RippleApi.getInstance().getContext(), null);
                    }
                }

            }
        },0);
    }
}
