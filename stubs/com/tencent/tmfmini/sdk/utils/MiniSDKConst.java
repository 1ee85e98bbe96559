// Stand-in of the mini-program SDK's cache helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.utils;

import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

import java.io.File;

/**
 * An app's temporary files live in mini_cache/<appId> and its wx.setStorage data in
 * mini_storage/<appId>, both under the current account's folders.
 */
public final class MiniSDKConst {

    private MiniSDKConst() {
    }

    public static void deleteMiniCache(String appId) {
        FileUtils.deleteDirectory(new File(AppLoaderFactory.g().getMiniCache(true), appId).getAbsolutePath());
    }

    public static void deleteStorageCache(String account, String appId) {
        FileUtils.deleteDirectory(new File(storageRoot(), appId).getAbsolutePath());
    }

    public static void deleteAllStorageCache() {
        FileUtils.deleteDirectory(storageRoot().getAbsolutePath());
    }

    private static File storageRoot() {
        return new File(AppLoaderFactory.g().getFilePath(true), "mini_storage");
    }
}
