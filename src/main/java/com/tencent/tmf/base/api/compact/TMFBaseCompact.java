/*
 * Static helpers that fetch framework services from TMFServiceManager: the application, the config
 * manager, shark, a named logger and the build number. getStorageContext falls back step by step
 * until it finds a storage context. TMFStorageContext2Impl wraps an older ITMFStorageContext so it
 * can be used as an ITMFStorageContext2, delegating each call and converting migration task info
 * into a MigrateTask. getLogger returns null when no logger factory is registered, so callers have
 * to check for null.
 */
package com.tencent.tmf.base.api.compact;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Pair;

import com.tencent.tmf.base.api.config.ITMFConfigManager;
import com.tencent.tmf.base.api.log.ILoggerFactory;
import com.tencent.tmf.base.api.log.logger.Logger;
import com.tencent.tmf.base.api.storage.ITMFStorageContext;
import com.tencent.tmf.base.api.storage.MigrateTask;
import com.tencent.tmf.base.api.storage.TMFStorageContext;
import com.tencent.tmf.core.api.TMFBaseCore;
import com.tencent.tmf.core.api.TMFServiceManager;
import com.tencent.tmf.core.api.storage.DefaultStorageContext;
import com.tencent.tmf.core.api.storage.ITMFStorageContext2;
import com.tencent.tmf.core.api.storage.MigrateTaskInfo;
import com.tencent.tmf.core.api.storage.MigrateType2;
import com.tencent.tmf.shark.api.IShark;

import java.io.File;

public class TMFBaseCompact {

    /**
     * Each path and preference getter passes the call to the wrapped context unchanged.
     */
    static class TMFStorageContext2Impl implements ITMFStorageContext2 {
        ITMFStorageContext storageContext;

        TMFStorageContext2Impl(ITMFStorageContext storageContext) {
            this.storageContext = storageContext;
        }

        @Override
        public SharedPreferences getSharedPreference(String name) {
            return this.storageContext.getSharedPreference(name);
        }

        @Override
        public File getExternalFilePath() {
            return this.storageContext.getExternalFilePath();
        }

        @Override
        public File getFilePath() {
            return this.storageContext.getFilePath();
        }

        @Override
        public File getDatabasePath() {
            return this.storageContext.getDatabasePath();
        }

        /**
         * Builds a new MigrateTask from the task info. It copies the database, shared-preference,
         * external and inner file names, then the product and custom file pairs, casting each
         * pair's first and second to File. It then sets both data migrators and lets the wrapped
         * context run the migration, returning that context's result.
         */
        @Override
        public boolean migrateForComp(String name, MigrateTaskInfo migrateTaskInfo) {
            MigrateTask task = MigrateTask.createMigrateTask(migrateTaskInfo.getContext());
            for (String fileName : migrateTaskInfo.dbFiles()) {
                task.addDbFile(fileName);
            }
            for (String fileName : migrateTaskInfo.spFiles()) {
                task.addSpFile(fileName);
            }
            for (String fileName : migrateTaskInfo.externalFiles()) {
                task.addExternalFile(fileName);
            }
            for (String fileName : migrateTaskInfo.innerFiles()) {
                task.addInnerFile(fileName);
            }
            for (Pair pair : migrateTaskInfo.productOtherFiles()) {
                task.addProductOtherFile((File) pair.first, (File) pair.second);
            }
            for (Pair pair : migrateTaskInfo.customOtherFiles()) {
                task.addCustomOtherFile((File) pair.first, (File) pair.second);
            }
            task.customDataMigrator(migrateTaskInfo.getCustomDataMigrator());
            task.productDataMigrator(migrateTaskInfo.getProductDataMigrator());
            return this.storageContext.migrateForComp(name, task);
        }

        @Override
        public MigrateType2 getMigrateTypeForComp(String name) {
            // The conversion goes through the legacy type's value(), so each legacy value needs a
            // matching MigrateType2.
            return MigrateType2.valueOf(this.storageContext.getMigrateTypeForComp(name).value());
        }

        @Override
        public File getSharedPreferencePath() {
            return this.storageContext.getSharedPreferencePath();
        }

        @Override
        public File getProductPath() {
            return this.storageContext.getProductPath();
        }

        @Override
        public File getCustomPath() {
            return this.storageContext.getCustomPath();
        }

        @Override
        public File getExternalCustomPath() {
            return this.storageContext.getExternalCustomPath();
        }

        @Override
        public File getExternalProductPath() {
            return this.storageContext.getExternalProductPath();
        }
    }

    public static Application getApplication() {
        return TMFServiceManager.getDefaultServiceManager().getService(Application.class);
    }

    public static ITMFConfigManager getConfigManager() {
        return TMFServiceManager.getDefaultServiceManager().getService(ITMFConfigManager.class);
    }

    public static IShark getShark() {
        return TMFServiceManager.getDefaultServiceManager().getService(IShark.class);
    }

    public static int getBuildNo() {
        return TMFBaseCore.getBuildNo();
    }

    /**
     * Tries four sources in order. First the service manager for shark's env id; any exception
     * there, including one caused by a null iShark, counts as not found. Next the default service
     * manager. Then a wrapper around the legacy TMFStorageContext singleton, which is registered
     * with the default manager. Last, if building that wrapper throws, a new DefaultStorageContext
     * for the application.
     */
    public static ITMFStorageContext2 getStorageContext(IShark iShark) {
        ITMFStorageContext2 envContext;
        try {
            envContext = TMFServiceManager.getServiceManager(iShark.getEnvId()).getService(ITMFStorageContext2.class);
        } catch (Throwable unused) {
            envContext = null;
        }
        if (envContext == null) {
            // Fall back to the default service manager, then to a wrapper of the legacy storage context
            ITMFStorageContext2 defaultContext = TMFServiceManager.getDefaultServiceManager().getService(ITMFStorageContext2.class);
            if (defaultContext == null) {
                try {
                    defaultContext = new TMFStorageContext2Impl(TMFStorageContext.getInstance());
                    // Registering the wrapper means later calls find it in the default manager and
                    // get the same instance back, instead of a new wrapper each time.
                    TMFServiceManager.getDefaultServiceManager().registerService(ITMFStorageContext2.class, defaultContext);
                    return defaultContext;
                } catch (Throwable unused) {
                    // This instance is not registered, so each call that reaches this point
                    // creates a new DefaultStorageContext.
                    return new DefaultStorageContext(getApplication());
                }
            }
            return defaultContext;
        }
        return envContext;
    }

    public static ITMFStorageContext2 getStorageContext() {
        // If no shark service is registered, null is passed in, the env lookup fails, and the
        // method moves on to its fallback sources.
        return getStorageContext(getShark());
    }

    /**
     * Returns null when no ILoggerFactory is registered. TMFUploader checks for this and keeps L's
     * default logger.
     */
    public static Logger getLogger(String name) {
        ILoggerFactory iLoggerFactory = TMFServiceManager.getDefaultServiceManager().getService(ILoggerFactory.class);
        if (iLoggerFactory != null) {
            return iLoggerFactory.getLogger(name);
        }
        return null;
    }
}
