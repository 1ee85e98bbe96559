package miniapp.internal;

import android.content.SharedPreferences;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.check.DepsCheck;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

/**
 * Whether a mini game can start from what is installed: the game engine is present and the game's
 * main package ("__APP__") of that version has been unpacked. Unpacked packages are recorded in
 * prefs "mini_game_unpacked".
 */
public class GameSupportChecker {

    public static boolean isSupported(MiniAppInfo info) {
        return DepsCheck.supportMiniGame() && prefs().getBoolean(key(info, "__APP__"), false);
    }

    public static void markUnpacked(MiniAppInfo info, String pkgName) {
        prefs().edit().putBoolean(key(info, pkgName), true).apply();
    }

    private static String key(MiniAppInfo info, String pkgName) {
        return info.appId + "_" + info.verType + "_" + info.version + "_" + pkgName;
    }

    private static SharedPreferences prefs() {
        return AppLoaderFactory.g().getSharedPreference(true, "mini_game_unpacked");
    }
}
