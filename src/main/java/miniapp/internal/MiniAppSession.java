package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

/**
 * One run of a mini app: the app it runs.
 */
public class MiniAppSession {
    public MiniAppInfo info;
}
