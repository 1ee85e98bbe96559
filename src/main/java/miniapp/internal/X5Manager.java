package miniapp.internal;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tmf.mini.api.proxy.IX5EventProxy;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.tmf.tbs.proxy.IX5Proxy;

/**
 * Sets up the X5 web core when the host's IX5Proxy has one installed. When its view init ends (at
 * once without a core), X5CoreState and the host's IX5EventProxy are told whether X5 or the system
 * WebView is in use.
 */
public class X5Manager {

    private static final String TAG = "TbsUtils";
    private static final X5Manager INSTANCE = new X5Manager();

    public static X5Manager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, X5InitConfig config) {
        IX5Proxy x5Proxy = ProxyManager.get(IX5Proxy.class);
        if (x5Proxy == null || !x5Proxy.x5CoreReady(context)) {
            QMLog.i(TAG, "no x5 core installed");
            onViewInitFinished(false);
            return;
        }
        QbSdk.initTbsSettings(config.tbsSettings);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                QMLog.i(TAG, "x5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                X5Manager.onViewInitFinished(isX5);
            }
        });
    }

    private static void onViewInitFinished(boolean isX5) {
        QMLog.i(TAG, "x5 view init finished, isX5=" + isX5);
        X5CoreState.onInitFinished(isX5);
        IX5EventProxy eventProxy = ProxyManager.get(IX5EventProxy.class);
        if (eventProxy != null) {
            eventProxy.init(isX5);
        }
    }

    /**
     * Makes sure the core is loaded before a web view uses it; preload also warms its view.
     */
    public static void initX5(Context context, boolean preload) {
        if (!X5CoreState.isInited) {
            X5CoreState.isInited = true;
            X5CoreState.init(context);
            getInstance().init(context, new X5InitConfig());
        } else if (preload && !QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(context, null);
        }
    }
}
