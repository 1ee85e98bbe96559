package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store on one SharedPreferences file. init must run before getInstance is
 * used; it may be called again, later calls keep the store already opened.
 * set(key, null) resolves to the String overload; SharedPreferences treats a null value as a
 * removal, so get(key) returns null afterwards.
 */
public class SpManager {
    private static final String SP_NAME = "evterio_base_sp";

    private static SpManager instance;

    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SpManager(context);
        }
    }

    public static SpManager getInstance() {
        return instance;
    }

    /**
     * Null when the key was never written.
     */
    public String get(String key) {
        return sp.getString(key, null);
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * False when the key was never written.
     */
    public boolean getBool(String key) {
        return sp.getBoolean(key, false);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Writes at once (commit) instead of in the background, for values read right after.
     */
    public void setCommit(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void setCommit(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
