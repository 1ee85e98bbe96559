package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.model.ApkgInfo;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * The base of the image plugin as its helpers see it: the package of the running app
 * (mApkgInfo, named by the app's id) and a log under a tag.
 */
public class PluginHost extends BaseJsPlugin {

    public ApkgInfo mApkgInfo;

    @Override
    public void onCreate(IMiniAppContext miniAppContext) {
        super.onCreate(miniAppContext);
        mApkgInfo = new ApkgInfo();
        mApkgInfo.appId = mMiniAppInfo.appId;
    }

    public void log(String tag, String msg) {
        QMLog.i(tag, msg);
    }
}
