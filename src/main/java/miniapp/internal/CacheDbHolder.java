/*
 * Builds one SQLiteOpenHelper lazily and hands the same instance to every caller of getHelper
 * until dbHelper is cleared. hasTableCreate is false from the moment a helper is made until that
 * helper first opens its database.
 */
package miniapp.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;

/**
 * The mini program info database of the current account (mini_app_info.db in its database
 * folder). Table MiniAppInfo holds released apps by appId and entryPath, MiniAppInfoDev the other
 * version types by appId and appVerType; appInfo is the MiniAppInfo's JSON. Logout drops the
 * helper so the next account opens its own file.
 */
public class CacheDbHolder {

    private static final String TAG = "miniapp_db";
    private static final String DB_NAME = "mini_app_info.db";
    private static final int DB_VERSION = 1;

    private static final CacheDbHolder INSTANCE = new CacheDbHolder();

    /**
     * Set only inside getHelper; null means the next getHelper call builds a fresh helper for the
     * current database folder.
     */
    public static SQLiteOpenHelper dbHelper;
    public static volatile boolean hasTableCreate;

    public static CacheDbHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first callers cannot build two helpers. When the context or folder
     * is missing it returns null without caching anything, so a later call tries again.
     */
    public static synchronized SQLiteOpenHelper getHelper() {
        if (dbHelper == null) {
            Context context = AppLoaderFactory.g().getContext();
            File dir = AppLoaderFactory.g().getDatabasePath(true);
            if (context == null || dir == null) {
                return null;
            }
            // Creates the folder with its parents before the helper tries to put a file in it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            hasTableCreate = false;
            // Because the name is an absolute path, SQLiteOpenHelper opens that file rather than
            // one in the app's default database folder.
            dbHelper = new Helper(context, new File(dir, DB_NAME).getAbsolutePath());
        }
        return dbHelper;
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context, String path) {
            super(context, path, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // entryPath defaults to '' so that a row with no path still has a full key; each appId
            // can have one row per entry path.
            db.execSQL("CREATE TABLE IF NOT EXISTS MiniAppInfo (appId TEXT NOT NULL, version TEXT, "
                    + "entryPath TEXT NOT NULL DEFAULT '', timeStamp INTEGER, appInfo BLOB, "
                    + "PRIMARY KEY (appId, entryPath))");
            db.execSQL("CREATE TABLE IF NOT EXISTS MiniAppInfoDev (appId TEXT NOT NULL, appVerType INTEGER NOT NULL, "
                    + "version TEXT, timeStamp INTEGER, appInfo BLOB, PRIMARY KEY (appId, appVerType))");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // onOpen runs after any onCreate or onUpgrade on every open, so a true flag means both
            // tables exist.
            hasTableCreate = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            QMLog.i(TAG, "upgrade " + oldVersion + " -> " + newVersion);
            // An upgrade keeps no rows: raising DB_VERSION wipes the whole cache and recreates
            // empty tables.
            db.execSQL("DROP TABLE IF EXISTS MiniAppInfo");
            db.execSQL("DROP TABLE IF EXISTS MiniAppInfoDev");
            onCreate(db);
        }
    }
}
