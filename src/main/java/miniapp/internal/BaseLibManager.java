package miniapp.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tmfmini.sdk.launcher.model.BaseLibInfo;
import com.tencent.tmfmini.sdk.launcher.utils.SharedPreferencesUtil;

import java.io.File;

/**
 * The mini program base library that the gateway last named (url and version, in the SDK's
 * prefs), and whether a library folder is usable.
 */
public class BaseLibManager {

    private static final BaseLibManager INSTANCE = new BaseLibManager();

    public static BaseLibManager getInstance() {
        return INSTANCE;
    }

    public BaseLibInfo getBaseLibInfo() {
        SharedPreferences sp = SharedPreferencesUtil.getPreference();
        BaseLibInfo info = new BaseLibInfo();
        info.baseLibUrl = sp.getString("baselib_url", "");
        info.baseLibVersion = sp.getString("baselib_version", "");
        return info;
    }

    public void saveBaseLibInfo(String url, String version) {
        SharedPreferencesUtil.getPreference().edit()
                .putString("baselib_url", url)
                .putString("baselib_version", version)
                .apply();
    }

    /**
     * A usable folder exists and is not empty.
     */
    public boolean isBaseLibDirValid(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File folder = new File(dir);
        String[] files = folder.list();
        return folder.isDirectory() && files != null && files.length > 0;
    }
}
