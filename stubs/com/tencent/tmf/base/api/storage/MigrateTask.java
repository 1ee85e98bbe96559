// Stand-in of the TMF SDK's storage migration task (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.storage;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files a component had under the old layout, to be moved into its storage context.
 */
public class MigrateTask {

    /** Moves a component's own data between layouts. */
    public interface DataMigrator {
    }

    public final Context context;
    public final List<String> dbFiles = new ArrayList<>();
    public final List<String> spFiles = new ArrayList<>();
    public final List<String> externalFiles = new ArrayList<>();
    public final List<String> innerFiles = new ArrayList<>();
    public final List<Pair<File, File>> productOtherFiles = new ArrayList<>();
    public final List<Pair<File, File>> customOtherFiles = new ArrayList<>();
    public DataMigrator customDataMigrator;
    public DataMigrator productDataMigrator;

    private MigrateTask(Context context) {
        this.context = context;
    }

    public static MigrateTask createMigrateTask(Context context) {
        return new MigrateTask(context);
    }

    public MigrateTask addDbFile(String name) {
        dbFiles.add(name);
        return this;
    }

    public MigrateTask addSpFile(String name) {
        spFiles.add(name);
        return this;
    }

    public MigrateTask addExternalFile(String name) {
        externalFiles.add(name);
        return this;
    }

    public MigrateTask addInnerFile(String name) {
        innerFiles.add(name);
        return this;
    }

    public MigrateTask addProductOtherFile(File from, File to) {
        productOtherFiles.add(new Pair<>(from, to));
        return this;
    }

    public MigrateTask addCustomOtherFile(File from, File to) {
        customOtherFiles.add(new Pair<>(from, to));
        return this;
    }

    public MigrateTask customDataMigrator(DataMigrator migrator) {
        customDataMigrator = migrator;
        return this;
    }

    public MigrateTask productDataMigrator(DataMigrator migrator) {
        productDataMigrator = migrator;
        return this;
    }
}
