// Stand-in of the mini-program SDK's file helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static String readFileToStr(File file) {
        return com.tencent.tmfmini.sdk.core.utils.FileUtils.readFileToStr(file);
    }
}
