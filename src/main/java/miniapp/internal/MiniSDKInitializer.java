/*
 * A singleton that guards one-time setup. The first init call records the Application in AppHolder
 * when none is set yet, and later calls return at once.
 */
package miniapp.internal;

import android.app.Application;
import android.content.Context;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * Process-wide start of the SDK: makes sure AppHolder knows the Application, once.
 */
public class MiniSDKInitializer {

    private static final MiniSDKInitializer INSTANCE = new MiniSDKInitializer();

    private boolean initialized;

    public static MiniSDKInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the work, so a first call whose context gives no Application
        // still counts as done. Later calls will not retry it.
        initialized = true;
        if (AppHolder.application == null && context.getApplicationContext() instanceof Application) {
            AppHolder.application = (Application) context.getApplicationContext();
        }
        QMLog.i("MiniSDKInitializer", "init in " + context.getPackageName());
    }
}
