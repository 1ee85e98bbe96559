// Stand-in of the TMF SDK's storage context (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.core.api.storage;

import android.content.SharedPreferences;

import java.io.File;

public interface ITMFStorageContext2 {

    SharedPreferences getSharedPreference(String name);

    File getFilePath();

    File getDatabasePath();

    File getSharedPreferencePath();

    File getProductPath();

    File getCustomPath();

    File getExternalFilePath();

    File getExternalProductPath();

    File getExternalCustomPath();

    boolean migrateForComp(String name, MigrateTaskInfo migrateTaskInfo);

    MigrateType2 getMigrateTypeForComp(String name);
}
