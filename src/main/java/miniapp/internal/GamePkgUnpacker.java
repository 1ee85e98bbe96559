package miniapp.internal;

import android.text.TextUtils;

import java.io.File;

/**
 * Unpacks a mini game's package (a zip) under the game's unpack folder: the main package into it,
 * a sub-package into its own sub-folder. independent sub-packages are unpacked the same way.
 */
public class GamePkgUnpacker {

    public static boolean unpack(String pkgPath, String unpackDir, String subPkgName, boolean isSubPkg) {
        if (!FileChecker.exists(pkgPath)) {
            return false;
        }
        String dest = isSubPkg && !TextUtils.isEmpty(subPkgName) ? unpackDir + File.separator + subPkgName : unpackDir;
        return ZipUtil.unzip(pkgPath, dest) == 0;
    }
}
