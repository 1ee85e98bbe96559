package com.evterio.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evterio.base.RippleApi;

/**
 * App version and device identifiers. The overloads without a context use RippleApi's context.
 */
public class ApplicationUtils {

    /**
     * The phone's IMEI; where the system does not give it (no READ_PHONE_STATE, or Android 10 and
     * later) the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // not allowed to read it
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static String getVersionName() {
        return getVersionName(RippleApi.getInstance().getContext());
    }

    /**
     * versionName of this app, "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of this app, 0 if the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(RippleApi.getInstance().getContext());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The Android id of this device.
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneDeviceId() {
        Context context = RippleApi.getInstance().getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
