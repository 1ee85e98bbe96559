package com.evterio.firsteye.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

/**
 * One named SharedPreferences file ("firsteye", "cache", "UgcUpload" ...). getString gives ""
 * for a key never written, so callers can compare the value directly.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context, String name) {
        return new SharedPreferencesHelper(context.getApplicationContext(), name);
    }

    public static SharedPreferencesHelper getInstance(Fragment fragment, String name) {
        return getInstance(fragment.getActivity(), name);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
