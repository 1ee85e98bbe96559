/*
 * Stores and reads MiniAppInfo records as JSON bytes in SQLite, serving as the SDK's cache proxy.
 * Records with verType 0 go to the MiniAppInfo table, keyed by appId with an empty entryPath.
 * Other verTypes go to MiniAppInfoDev, keyed by appId and appVerType. Saving and updateTimeStamp
 * pick the table by that rule, while the readers and deleters name their table directly. Each
 * method fetches the shared helper from CacheDbHolder, and most also check
 * CacheDbHolder.hasTableCreate before touching a table. The int-returning methods use -2 for a
 * missing helper and -1 for an unavailable database or uncreated tables.
 */
package miniapp.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.core.utils.JSONUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the MiniAppCacheProxy implementation; it has no fields of its own, taking the
 * helper and the table flag from CacheDbHolder and the debug setting from AppHolder.
 */
@ProxyService(proxy = MiniAppCacheProxy.class)
public class MiniAppCacheDb implements MiniAppCacheProxy {

    /**
     * Deletes the formal rows for appId and returns how many were removed, which is 0 when none
     * match; -2 and -1 mark a missing helper or an unavailable database.
     */
    @Override
    public int deleteAppInfo(String appId) {
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper == null) {
            return -2;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        // The table flag is checked together with the database so that no statement runs against
        // tables not yet created, and both values are logged before returning -1.
        if (database == null || !CacheDbHolder.hasTableCreate) {
            DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
            return -1;
        }
        return database.delete("MiniAppInfo", "appId=?", new String[]{appId});
    }

    /**
     * Empties both tables, then closes the database and the helper, so later calls get a fresh
     * connection from getWritableDatabase or getReadableDatabase. Any exception during the deletes
     * or closes returns false, as does a missing helper, and unlike most methods this one does not
     * check hasTableCreate.
     */
    @Override
    public boolean deleteAllCache() {
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper != null) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                database.execSQL(String.format("DELETE FROM %s;", "MiniAppInfo"));
                database.execSQL(String.format("DELETE FROM %s;", "MiniAppInfoDev"));
                database.close();
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes rows in both tables whose timeStamp is below the cutoff; for example, a cutoff of
     * 1000 produces DELETE FROM MiniAppInfo WHERE timeStamp < '1000'. The database is left open
     * here, and only an exception or a missing helper yields false.
     */
    @Override
    public boolean deleteCacheByTimeStamp(long timeStamp) {
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper != null) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                database.execSQL(String.format("DELETE FROM %s WHERE timeStamp < '%s';", "MiniAppInfo", timeStamp));
                database.execSQL(String.format("DELETE FROM %s WHERE timeStamp < '%s';", "MiniAppInfoDev", timeStamp));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes only the dev row matching both appId and verType, with the int bound as text, so 2
     * becomes "2".
     */
    @Override
    public int deleteFromDev(String appId, int verType) {
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper == null) {
            return -2;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database == null || !CacheDbHolder.hasTableCreate) {
            DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
            return -1;
        }
        return database.delete("MiniAppInfoDev", "appId=? and appVerType=? ", new String[]{appId, "" + verType});
    }

    /**
     * Removes every dev row for appId, whatever its appVerType.
     */
    @Override
    public int deleteFromDev(String appId) {
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper == null) {
            return -2;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database == null || !CacheDbHolder.hasTableCreate) {
            DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
            return -1;
        }
        return database.delete("MiniAppInfoDev", "appId=?", new String[]{appId});
    }

    /**
     * Reads every row of the formal or dev table in two passes: raw rows are first collected into
     * CacheEntry objects while the cursor is open, then decoded from JSON after it is closed.
     * Returns an empty list, never null, when the helper is missing or the database is
     * unavailable.
     */
    @Override
    public List<MiniAppInfo> getAllMiniAppInfo(boolean formal) {
        List<CacheEntry> baseList;
        List<MiniAppInfo> cacheList = new ArrayList<>();
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper != null) {
            String sql;
            SQLiteDatabase database = helper.getReadableDatabase();
            if (database == null || !CacheDbHolder.hasTableCreate) {
                DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
                baseList = null;
            } else {
                baseList = new ArrayList<>();
                // formal selects MiniAppInfo and otherwise MiniAppInfoDev, giving for example
                // "SELECT * FROM MiniAppInfoDev".
                StringBuilder sBuilder = StringBuilders.of("SELECT * FROM ");
                if (formal) {
                    sql = "MiniAppInfo";
                } else {
                    sql = "MiniAppInfoDev";
                }
                sBuilder.append(sql);
                Cursor cursor = database.rawQuery(sBuilder.toString(), null);
                try {
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String appId = cursor.getString(cursor.getColumnIndex("appId"));
                            byte[] data = cursor.getBlob(cursor.getColumnIndex("appInfo"));
                            long timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
                            CacheEntry cacheEntry;
                            // The two tables have different columns: formal rows carry entryPath,
                            // while dev rows carry appVerType and version, so the matching
                            // CacheEntry constructor is chosen.
                            if (formal) {
                                String entryPath = cursor.getString(cursor.getColumnIndex("entryPath"));
                                cacheEntry = new CacheEntry(appId, data, entryPath, timeStamp);
                            } else {
                                int verType = cursor.getInt(cursor.getColumnIndex("appVerType"));
                                String version = cursor.getString(cursor.getColumnIndex("version"));
                                cacheEntry = new CacheEntry(appId, verType, version, data, timeStamp);
                            }
                            baseList.add(cacheEntry);
                        }
                    }
                } catch (Throwable e) {
                    // A read error is logged, and the rows collected before it are kept and still
                    // decoded below.
                    QMLog.e("MiniAppSQLiteOpenHelper", "getIdInfo error,", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // the database stays open in debug mode
                    MiniInitConfig config = AppHolder.config;
                    // The database also stays open when AppHolder.config is null, because the
                    // close needs a non-null config that reports non-debug.
                    if (config != null && !config.isDebug()) {
                        database.close();
                    }

                }
            }
            if (baseList != null) {
                for (CacheEntry baseEntry : baseList) {
                    // The blob is decoded with the platform default charset, the same one
                    // saveAppInfo uses for getBytes, and the row's timeStamp column overrides the
                    // timestamp field parsed from the JSON.
                    String version = new String(baseEntry.data);
                    MiniAppInfo appInfo = JSONUtil.fromJson(version, MiniAppInfo.class);
                    appInfo.timestamp = baseEntry.timestamp;
                    cacheList.add(appInfo);
                }
            }
        }
        return cacheList;
    }

    /**
     * Looks up the formal row for appId with an empty entryPath, which is what saveAppInfo writes,
     * and decodes its blob. Returns null when no row matches, the database is unavailable or a
     * read error occurs.
     */
    @Override
    public MiniAppInfo getMiniAppInfo(String appId) {
        byte[] data = null;
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper != null) {
            SQLiteDatabase database = helper.getReadableDatabase();
            if (database == null || !CacheDbHolder.hasTableCreate) {
                DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
            } else {
                Cursor cursor = database.query(false, "MiniAppInfo", null, "appId=? and entryPath=? ", new String[]{appId, ""}, null, null, null, null);
                try {
                    if (cursor != null) {
                        // moveToFirst comes before the count check, so getBlob runs only when the
                        // cursor points at a row; if several rows matched, only the first is read.
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            data = cursor.getBlob(cursor.getColumnIndex("appInfo"));
                        }
                    }
                } catch (Throwable e) {
                    QMLog.e("MiniAppSQLiteOpenHelper", "getIdInfo error,", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    MiniInitConfig config = AppHolder.config;
                    if (config != null && !config.isDebug()) {
                        database.close();
                    }

                }
            }
        }
        if (data != null) {
            String json = new String(data);
            return JSONUtil.fromJson(json, MiniAppInfo.class);
        }
        QMLog.e("MiniAppCacheProxyDefault", "getMiniAppInfo null");
        return null;
    }

    /**
     * Performs the same lookup against the dev table, matching appId and the verType bound as
     * text.
     */
    @Override
    public MiniAppInfo getMiniAppInfoFromDev(String appId, int miniAppVerType) {
        byte[] data = null;
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper != null) {
            SQLiteDatabase database = helper.getReadableDatabase();
            if (database == null || !CacheDbHolder.hasTableCreate) {
                DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
            } else {
                Cursor cursor = database.query(false, "MiniAppInfoDev", null, "appId=? and appVerType=? ", new String[]{appId, String.valueOf(miniAppVerType)}, null, null, null, null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            data = cursor.getBlob(cursor.getColumnIndex("appInfo"));
                        }
                    }

                } catch (Throwable e) {
                    QMLog.e("MiniAppSQLiteOpenHelper", "getFromDev error,", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    MiniInitConfig config = AppHolder.config;
                    if (config != null && !config.isDebug()) {
                        database.close();
                    }
                }
            }
        }
        if (data != null) {
            String json = new String(data);
            return JSONUtil.fromJson(json, MiniAppInfo.class);
        }
        QMLog.e("MiniAppCacheProxyDefault", "getMiniAppInfoFromDev null");
        return null;
    }

    /**
     * Serializes the whole MiniAppInfo to JSON and stores it stamped with the current time;
     * verType 0 goes to the formal table and any other value to the dev table. A null argument
     * returns false without touching the database.
     */
    @Override
    public boolean saveAppInfo(MiniAppInfo miniAppInfo) {
        boolean isSuc = false;
        if (miniAppInfo != null) {
            QMLog.d("MiniAppCacheProxyDefault", "saveAppInfo cache.");
            String appInfoJson = JSONUtil.toJson(miniAppInfo);
            QMLog.dFormat("MiniAppCacheProxyDefault", "saveAppInfo: {}", appInfoJson);
            int verType = miniAppInfo.verType;
            if (verType == 0) {
                isSuc = saveAppInfo(miniAppInfo.appId, miniAppInfo.version, appInfoJson.getBytes(), System.currentTimeMillis());
            } else {
                isSuc = saveToDev(miniAppInfo.appId, verType, miniAppInfo.version, appInfoJson.getBytes(), System.currentTimeMillis());
            }
            if (isSuc) {
                QMLog.d("MiniAppCacheProxyDefault", "saveAppInfo cache success.");
            }
        }
        return isSuc;
    }

    /**
     * Writes one formal row with an empty entryPath, which getMiniAppInfo filters on. replace
     * inserts the row or replaces one that conflicts on a unique key, and returns -1 on failure,
     * which becomes false, as does an unavailable database.
     */
    private boolean saveAppInfo(String appId, String version, byte[] data, long timeStamp) {
        long retCode = -1;
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper == null) {
            return false;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database == null || !CacheDbHolder.hasTableCreate) {
            DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
        } else {
            long retLong = -1;
            ContentValues values = new ContentValues();
            values.put("appId", appId);
            values.put("version", version);
            values.put("entryPath", "");
            values.put("timeStamp", timeStamp);
            values.put("appInfo", data);
            retLong = database.replace("MiniAppInfo", null, values);
            retCode = retLong;
        }
        return retCode != -1;
    }

    /**
     * Dev counterpart of the formal save; the row also stores appVerType so that reads and deletes
     * can match appId and verType together.
     */
    private boolean saveToDev(String appId, int miniAppVerType, String version, byte[] data, long timeStamp) {
        long retCode = -1;
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper == null) {
            return false;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database == null || !CacheDbHolder.hasTableCreate) {
            DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
        } else {
            long retLong = -1;
            ContentValues values = new ContentValues();
            values.put("appId", appId);
            values.put("appVerType", miniAppVerType);
            values.put("version", version);
            values.put("appInfo", data);
            values.put("timeStamp", timeStamp);
            retLong = database.replace("MiniAppInfoDev", null, values);
            retCode = retLong;
        }
        return retCode != -1;
    }

    /**
     * Sets timeStamp to the current time for the formal rows of appId when verType is 0, and
     * otherwise for the dev row matching appId and verType, then returns the updated row count. A
     * newer timeStamp keeps the row out of deleteCacheByTimeStamp for cutoffs up to that time.
     */
    @Override
    public int updateTimeStamp(String appId, int miniAppVerType) {
        int retCode = -1;
        SQLiteOpenHelper helper = CacheDbHolder.getHelper();
        if (helper == null) {
            return -2;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database == null || !CacheDbHolder.hasTableCreate) {
            DbLogger.log(MessageBuilder.build("database : ", database, "; hasTableCreate : "), CacheDbHolder.hasTableCreate, "miniapp_db");
        } else {
            ContentValues values = new ContentValues();
            long time = System.currentTimeMillis();
            values.put("timeStamp", time);
            QMLog.iFormat("miniapp_db", "updateTimeStamp appId={} {} {}", appId, miniAppVerType, time);
            if (miniAppVerType == 0) {
                retCode = database.update("MiniAppInfo", values, "appId=?", new String[]{appId});
            } else {
                retCode = database.update("MiniAppInfoDev", values, "appId=? and appVerType=? ", new String[]{appId, "" + miniAppVerType});
            }
        }
        return retCode;
    }

    /**
     * Caching is always reported as enabled.
     */
    @Override
    public boolean enableMiniAppCache() {
        return true;
    }

    /**
     * Read as milliseconds this is four days: 1000 × 60 × 60 × 24 × 4 = 345,600,000, which fits in
     * an int before it widens to long.
     */
    @Override
    public long getDeleteIntervalTime() {
        return 1000 * 60 * 60 * 24 * 4;
    }


}
