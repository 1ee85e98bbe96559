package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * Told by the host's document viewer (IDocProxy) when its init ends.
 */
public class DocProxyCallback {

    public void onInitFinished(boolean success) {
        QMLog.i("TbsUtils", "doc proxy init finished, success=" + success);
    }
}
