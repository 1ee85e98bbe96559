package miniapp.internal;

import android.content.Context;

import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

import java.io.File;

/**
 * Deletes what an app saved for itself (its user files) for one version type.
 */
public class AppDataCleaner {

    private final String appId;
    private final int verType;

    public AppDataCleaner(Context context, String appId, int verType) {
        this.appId = appId;
        this.verType = verType;
    }

    public void clean() {
        File usr = new File(AppLoaderFactory.g().getFilePath(true), "mini_usr/" + appId + "/" + verType);
        FileUtils.deleteDirectory(usr.getAbsolutePath());
    }
}
