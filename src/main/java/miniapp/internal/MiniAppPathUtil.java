package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo;

import java.io.File;

/**
 * Where mini programs are installed, under the current account's files:
 * mini/app/<appId>/<version folder> for apps and mini/game/... for games. The version folder is
 * the version for released apps and carries a prefix for the other kinds ("dev_", "exp_", "pre_",
 * "off_"), which the old-version cleanup drops. The main package is mini.wxapkg in it, each
 * sub-package <name without '/'>.wxapkg.
 */
public class MiniAppPathUtil {

    public static final RootPaths rootPaths = new RootPaths();

    /**
     * The root folders, found once per account (logout forgets them).
     */
    public static class RootPaths {
        public String rootPath;
        public String appRootPath;
        public String gameRootPath;

        public synchronized String getRootPath() {
            if (rootPath == null) {
                rootPath = new File(AppLoaderFactory.g().getFilePath(true), "mini").getAbsolutePath();
            }
            return rootPath;
        }

        public synchronized String getAppRootPath() {
            if (appRootPath == null) {
                appRootPath = getRootPath() + File.separator + "app";
            }
            return appRootPath;
        }

        public synchronized String getGameRootPath() {
            if (gameRootPath == null) {
                gameRootPath = getRootPath() + File.separator + "game";
            }
            return gameRootPath;
        }
    }

    public static String getAppDir(String appId, boolean isGame) {
        return (isGame ? rootPaths.getGameRootPath() : rootPaths.getAppRootPath()) + File.separator + appId;
    }

    public static String getAppVersionDir(MiniAppInfo info) {
        return getAppDir(info.appId, info.isEngineTypeMiniGame()) + File.separator + versionFolder(info);
    }

    public static String getAppPath(MiniAppInfo info) {
        return getAppVersionDir(info);
    }

    public static String getPkgDir(MiniAppInfo info) {
        return getAppPath(info);
    }

    /**
     * The main package's file when subPkg is null, else the sub-package's.
     */
    public static File getPkgFile(String pkgDir, SubPkgInfo subPkg) {
        if (subPkg == null) {
            return new File(pkgDir, "mini.wxapkg");
        }
        String name = subPkg.subPkgName == null ? "" : subPkg.subPkgName.replace("/", "");
        return new File(pkgDir, name + ".wxapkg");
    }

    private static String versionFolder(MiniAppInfo info) {
        String version = info.version == null ? "" : info.version;
        switch (info.verType) {
            case 0:
                return version;
            case 1:
                return "dev_" + version;
            case 2:
                return "exp_" + version;
            case 9:
                return "off_" + version;
            default:
                return "pre_" + version;
        }
    }
}
