// Stand-in of the mini-program SDK's package manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.model;

public class ApkgManager {

    /**
     * The cached root folder of unpacked packages; forgotten on logout so the next account gets
     * its own.
     */
    public static final class RootPath {
        private static String path;

        private RootPath() {
        }

        public static synchronized void clean() {
            path = null;
        }
    }
}
