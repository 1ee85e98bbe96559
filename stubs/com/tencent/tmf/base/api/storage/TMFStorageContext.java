// Stand-in of the TMF SDK's storage context (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tmf.base.api.MigrateType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage of one product: files/tmf/<customId>/<productId> (and the same under the external files
 * folder), with files, databases and shared_prefs folders; a sub context (for example an account)
 * is the folder of its key below that. Preferences are named after the context. Nothing needs
 * migrating, as there is no older layout.
 */
public class TMFStorageContext implements ITMFStorageContext {

    private static final Map<String, TMFStorageContext> INSTANCES = new HashMap<>();
    private static Context appContext;
    private static TMFStorageContext defaultInstance;

    private final Context context;
    private final String name;
    private final String customDir;
    private final String productDir;

    private TMFStorageContext(Context context, String name, String customDir, String productDir) {
        this.context = context;
        this.name = name;
        this.customDir = customDir;
        this.productDir = productDir;
    }

    public static synchronized TMFStorageContext getInstanceWithInit(Application application, String customId,
                                                                     String productId, String packageName,
                                                                     int flags, MigrateType migrateType) {
        appContext = application;
        defaultInstance = getInstance(customId, productId);
        return defaultInstance;
    }

    public static synchronized TMFStorageContext getInstance() {
        if (defaultInstance == null) {
            defaultInstance = getInstance("", "");
        }
        return defaultInstance;
    }

    public static synchronized TMFStorageContext getInstance(String customId, String productId) {
        String custom = TextUtils.isEmpty(customId) ? "default" : customId;
        String product = TextUtils.isEmpty(productId) ? "default" : productId;
        String key = custom + "/" + product;
        TMFStorageContext instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new TMFStorageContext(context(), custom + "_" + product, "tmf/" + custom, "tmf/" + key);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    @Override
    public ITMFStorageContext getSubStorageContext(String subKey) {
        return new TMFStorageContext(context, name + "_" + subKey, customDir, productDir + "/" + subKey);
    }

    @Override
    public SharedPreferences getSharedPreference(String spName) {
        return context.getSharedPreferences("tmf_" + name + "_" + spName, Context.MODE_PRIVATE);
    }

    @Override
    public File getProductPath() {
        return dir(context.getFilesDir(), productDir);
    }

    @Override
    public File getCustomPath() {
        return dir(context.getFilesDir(), customDir);
    }

    @Override
    public File getFilePath() {
        return dir(getProductPath(), "files");
    }

    @Override
    public File getDatabasePath() {
        return dir(getProductPath(), "databases");
    }

    @Override
    public File getSharedPreferencePath() {
        return dir(getProductPath(), "shared_prefs");
    }

    @Override
    public File getExternalProductPath() {
        return dir(externalRoot(), productDir);
    }

    @Override
    public File getExternalCustomPath() {
        return dir(externalRoot(), customDir);
    }

    @Override
    public File getExternalFilePath() {
        return dir(getExternalProductPath(), "files");
    }

    @Override
    public boolean migrateForComp(String component, MigrateTask task) {
        return true;
    }

    @Override
    public MigrateType getMigrateTypeForComp(String component) {
        return MigrateType.MigrateNone;
    }

    private File externalRoot() {
        File external = context.getExternalFilesDir(null);
        return external != null ? external : new File(context.getFilesDir(), "external");
    }

    private static File dir(File parent, String child) {
        File dir = new File(parent, child);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static Context context() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return appContext;
    }
}
