// Stand-in of the mini-program SDK's per-app file manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.manager;

/**
 * The file area of a running mini program. Only the parts the launch page uses are here: the lock
 * that serialises the one-time cache move, and the log tag.
 */
public class MiniAppFileManager {

    private static final String TAG = "MiniAppFileManager";

    /** Held while the mini cache moves from external to internal storage. */
    public static final class CacheMigrateLock {
        private CacheMigrateLock() {
        }
    }

    public static String getTag() {
        return TAG;
    }
}
