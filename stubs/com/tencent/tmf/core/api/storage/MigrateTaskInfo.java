// Stand-in of the TMF SDK's storage migration description (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.core.api.storage;

import android.content.Context;
import android.util.Pair;

import com.tencent.tmf.base.api.storage.MigrateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files a component had under the old layout (see MigrateTask, its older form).
 */
public class MigrateTaskInfo {

    private final Context context;
    private final List<String> dbFiles = new ArrayList<>();
    private final List<String> spFiles = new ArrayList<>();
    private final List<String> externalFiles = new ArrayList<>();
    private final List<String> innerFiles = new ArrayList<>();
    private final List<Pair<File, File>> productOtherFiles = new ArrayList<>();
    private final List<Pair<File, File>> customOtherFiles = new ArrayList<>();
    private MigrateTask.DataMigrator customDataMigrator;
    private MigrateTask.DataMigrator productDataMigrator;

    public MigrateTaskInfo(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Iterable<String> dbFiles() {
        return dbFiles;
    }

    public Iterable<String> spFiles() {
        return spFiles;
    }

    public Iterable<String> externalFiles() {
        return externalFiles;
    }

    public Iterable<String> innerFiles() {
        return innerFiles;
    }

    public Iterable<Pair<File, File>> productOtherFiles() {
        return productOtherFiles;
    }

    public Iterable<Pair<File, File>> customOtherFiles() {
        return customOtherFiles;
    }

    public MigrateTask.DataMigrator getCustomDataMigrator() {
        return customDataMigrator;
    }

    public MigrateTask.DataMigrator getProductDataMigrator() {
        return productDataMigrator;
    }
}
