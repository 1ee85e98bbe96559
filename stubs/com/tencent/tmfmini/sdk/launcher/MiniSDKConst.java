// Stand-in of the mini-program SDK's launcher constants (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher;

import java.io.File;

public final class MiniSDKConst {

    /** The base library shipped in the SDK's assets. */
    public static final String CONFIG_DEFAULT_BASE_LIB_VERSION = "1.0.0";

    private MiniSDKConst() {
    }

    /**
     * Where a downloaded base library of that url and version is unpacked.
     */
    public static String getAppBaseLibDir(String url, String version) {
        File root = new File(AppLoaderFactory.g().getContext().getFilesDir(), "mini/baselib");
        String key = url == null ? "" : Integer.toHexString(url.hashCode());
        return new File(root, key + "_" + version).getAbsolutePath();
    }
}
