// Stand-in of the TMF SDK's default storage context (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.core.api.storage;

import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.tmf.base.api.storage.ITMFStorageContext;
import com.tencent.tmf.base.api.storage.TMFStorageContext;

import java.io.File;

/**
 * The storage of an application with no product ids (the "default" product).
 */
public class DefaultStorageContext implements ITMFStorageContext2 {

    private final ITMFStorageContext storage;

    public DefaultStorageContext(Application application) {
        storage = TMFStorageContext.getInstance();
    }

    @Override
    public SharedPreferences getSharedPreference(String name) {
        return storage.getSharedPreference(name);
    }

    @Override
    public File getFilePath() {
        return storage.getFilePath();
    }

    @Override
    public File getDatabasePath() {
        return storage.getDatabasePath();
    }

    @Override
    public File getSharedPreferencePath() {
        return storage.getSharedPreferencePath();
    }

    @Override
    public File getProductPath() {
        return storage.getProductPath();
    }

    @Override
    public File getCustomPath() {
        return storage.getCustomPath();
    }

    @Override
    public File getExternalFilePath() {
        return storage.getExternalFilePath();
    }

    @Override
    public File getExternalProductPath() {
        return storage.getExternalProductPath();
    }

    @Override
    public File getExternalCustomPath() {
        return storage.getExternalCustomPath();
    }

    @Override
    public boolean migrateForComp(String name, MigrateTaskInfo migrateTaskInfo) {
        return true;
    }

    @Override
    public MigrateType2 getMigrateTypeForComp(String name) {
        return MigrateType2.MigrateNone;
    }
}
