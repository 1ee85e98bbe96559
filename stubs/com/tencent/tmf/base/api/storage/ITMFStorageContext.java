// Stand-in of the TMF SDK's storage context (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.storage;

import android.content.SharedPreferences;

import com.tencent.tmf.base.api.MigrateType;

import java.io.File;

/**
 * The folders and preferences of one product (and, below it, of one sub key such as an account).
 */
public interface ITMFStorageContext {

    SharedPreferences getSharedPreference(String name);

    File getFilePath();

    File getDatabasePath();

    File getSharedPreferencePath();

    File getProductPath();

    File getCustomPath();

    File getExternalFilePath();

    File getExternalProductPath();

    File getExternalCustomPath();

    boolean migrateForComp(String name, MigrateTask task);

    MigrateType getMigrateTypeForComp(String name);

    ITMFStorageContext getSubStorageContext(String subKey);
}
