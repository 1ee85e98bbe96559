/*
 * Supplies the runtime permission sets that screens request. Each call builds a new array, so a
 * caller can change its copy without affecting later calls.
 */
package com.evterio.base.utils;

import android.Manifest;

/**
 * Permission groups the screens ask for (passed to EasyPermissions).
 */
public class PermissionUtils {

    public static String[] getStoragePermission() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getLocationPermission() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getPhoneStatePermission() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * Location, storage and phone state together.
     */
    public static String[] getHomePermission() {
        // These are the same entries as the location, storage and phone-state sets, joined in that
        // order, so a single request covers all three.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
    }
}
