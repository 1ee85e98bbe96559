/*
 * Stores X5 core install state in the "tbs_version" shared-preferences file: one installed-version
 * string for each architecture, and an installing flag with a timestamp for each version and
 * architecture pair. SmartInstaller compares the version parsed from a download URL with the
 * stored one, and sets and clears the installing flag around a download. An installing flag counts
 * only for 120 seconds after its timestamp, so a flag left behind by an interrupted download stops
 * blocking after that. The helpers that check for 64-bit support look at the native library folder
 * or the device ABI list.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 * <p>
 * X5内核版本管理模块，通过本地SharePref中记录的X5版本与cdn路径中携带的版本进行比对，
 * 不一致情况会触发下载新的X5内核。
 * <br/>
 * 安装中标志带有时间戳，超过两分钟视为过期。
 * </p>
 */

public class VersionManager {

    private static final String TAG = "TMF-X5";

    private static final String SP_NAME_OF_TBS_VERSION_RECORD = "tbs_version";

    private static final String SP_KEY_OF_TBS_VERSION_32 = "version_32";

    private static final String SP_KEY_OF_TBS_VERSION_64 = "version_64";

    /**
     * Installing keys are built as prefix + version + "_32" or "_64", and there is one key per
     * version.
     */
    private static final String SP_KEY_OF_TBS_VERSION_INSTALLING = "tbs_installing_";

    private static final String SP_KEY_OF_TBS_VERSION_INSTALLING_TIME = "tbs_installing_time_";

    private static final String FOLDER_NAME_ARM64 = "arm64";

    /**
     * 检查指定core版本是否已安装
     */
    public boolean isVersionInstalled(final Context context, final String version,
            boolean bit64) {

        // Throws on a null context or an empty version. If no version was recorded, the stored
        // value reads as "", which never equals a non-empty version, so the result is false.
        if (context == null
                || TextUtils.isEmpty(version)) {
            throw new IllegalStateException("can not check tbs version,bad params");
        }


        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_OF_TBS_VERSION_RECORD,
                Context.MODE_MULTI_PROCESS);

        String currentVersion = sharedPreferences
                .getString(bit64 ? SP_KEY_OF_TBS_VERSION_64 : SP_KEY_OF_TBS_VERSION_32, "");

        Log.d(TAG, "current Versions " + currentVersion + " type is64 " + bit64);

        return version.equals(currentVersion);

    }

    /**
     * 将自定义版本号更新到Sp
     *
     * @param context         上下文
     * @param targetCoreVersion targetCoreVersion 版本串
     * @param isBit64         是否是64架构
     */
    public void updateVersion(Context context, String targetCoreVersion, boolean isBit64) {

        // Bad arguments return silently and record nothing.
        if (context == null
                || TextUtils.isEmpty(targetCoreVersion)) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_OF_TBS_VERSION_RECORD,
                Context.MODE_MULTI_PROCESS);

        if (isBit64) {
            sharedPreferences.edit().putString(SP_KEY_OF_TBS_VERSION_64, targetCoreVersion)
                    .apply();
        } else {
            sharedPreferences.edit().putString(SP_KEY_OF_TBS_VERSION_32, targetCoreVersion)
                    .apply();
        }

        Log.d(TAG, "update version " + targetCoreVersion);
    }


    /**
     * 获取当前安装的版本
     *
     * @param context 上下文
     * @param isBit64 目标类型
     * @return 版本串
     */
    public String getInstalledVersion(Context context, boolean isBit64) {

        // Returns "" when the context is null or no version has been recorded for that
        // architecture.
        String version = "";

        if (null != context) {

            final SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_NAME_OF_TBS_VERSION_RECORD,
                    Context.MODE_MULTI_PROCESS);

            if (isBit64) {
                version = sharedPreferences.getString(SP_KEY_OF_TBS_VERSION_64, "");
            } else {
                version = sharedPreferences.getString(SP_KEY_OF_TBS_VERSION_32, "");
            }

        }

        return version;
    }


    /**
     * 读取当前APP加载的so路径
     *
     * @param context 上下文
     * @return ndk dir
     */

    public String readAppAbiType(Context context) {

        // Returns the app's nativeLibraryDir, or "" when the context is null.
        String ndkDir = "";

        if (null != context) {

            ndkDir = context.getApplicationInfo().nativeLibraryDir;
            Log.i(TAG, "Read ndk dir :" + ndkDir);
        }

        return ndkDir;
    }

    /**
     * 判断当前app是否支持64位core的加载
     *
     * @param ndkDir 例如 /data/app/.../lib/arm64
     *               取到最后一级的目录的名称，如果为arm64，则表示支持64位的core加载
     * @return true 支持可以下载64位core
     */
    public boolean isSupportBit64(String ndkDir) {

        // Takes the last segment after splitting on "/". For example, "/data/app/x/lib/arm64"
        // gives "arm64" and true, while ".../lib/arm" gives false. A trailing slash is dropped by
        // split. A string made only of slashes splits into an empty array; the index error that
        // follows is caught and gives false.
        if (TextUtils.isEmpty(ndkDir)) {
            return false;
        }

        try {

            String[] dirs = ndkDir.split("/");

            final String array64 = dirs[dirs.length - 1];

            Log.d(TAG, "Get Folder : " + array64);

            return array64.equals(FOLDER_NAME_ARM64);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断设备 ABI 是否支持64位
     *
     * @return true 支持64位
     */
    public boolean isSupportBit64() {

        boolean bit64 = false;

        // On API 21 and above, any supported ABI containing "64", such as "arm64-v8a" or "x86_64",
        // gives true. Older devices check only CPU_ABI.
        if (Build.VERSION.SDK_INT >= 21) {

            for (String abi : Build.SUPPORTED_ABIS) {
                if (abi.contains("64")) {
                    return true;
                }
            }

        } else {
            bit64 = Build.CPU_ABI.contains("64");
        }

        return bit64;
    }

    /**
     * 依据约定的下载地址读取版本号，取路径的倒数第二段
     *
     * @param onLineUri 在线 cdn
     * @return 版本号，解析失败时返回空串
     */
    public String getVersionFromUrl(String onLineUri) {

        // "a/46011/core.tbs" gives "46011". A string with one segment fails the index, and a null
        // string throws when split; both are caught and return "". A trailing slash shifts the
        // result: "a/46011/" gives "a".
        String ver = "";

        try {

            String[] dirs = onLineUri.split("/");

            ver = dirs[dirs.length - 2];

            Log.i(TAG, "read DepsConfig " + ver);

        } catch (Exception e) {
            Log.e(TAG, "bad version url ");
        }

        return ver;
    }


    /**
     * 将自定义版本号安装状态更新到Sp
     *
     * @param context         上下文
     * @param targetCoreVersion targetCoreVersion 版本串
     * @param isBit64         是否是64架构
     * @param installing      安装情况true 安装中，false 安装完成
     */
    public boolean updateTbsCoreInstalling(Context context, String targetCoreVersion, boolean isBit64, boolean installing) {

        // Returns false and writes nothing when the arguments are bad. Only setting the flag to
        // true writes a timestamp; clearing it leaves the old timestamp in place, which does no
        // harm because the cleared flag is false.
        if (context == null
                || TextUtils.isEmpty(targetCoreVersion)) {
            return false;
        }

        String key = getSpVersionInstallingKey(targetCoreVersion, isBit64);

        Log.d(TAG, "update installing key " + key + " install " + installing);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_OF_TBS_VERSION_RECORD,
                Context.MODE_MULTI_PROCESS);

        sharedPreferences.edit().putBoolean(key, installing).apply();

        Log.d(TAG, "update version installing status " + targetCoreVersion);

        if (installing) {
            Log.d(TAG, "set tbs installing time flag");
            updateTbsInstallingTime(sharedPreferences, targetCoreVersion, isBit64);
        }

        return true;
    }


    /**
     * 获取Tbs Core安装状态,设定了两分钟容错处理
     *
     * @param context         上下文
     * @param targetCoreVersion targetCoreVersion 版本串
     * @param isBit64         是否是64架构
     */
    public boolean getTbsCoreInstalling(Context context, String targetCoreVersion, boolean isBit64) {

        // Returns true only when the flag is true and its timestamp is less than 120 s old. For a
        // flag stored at time t, a check at t + 119999 ms reports installing, while a check at t +
        // 120000 ms reports it expired. A null context or empty version gives false.
        boolean installing = false;

        if (context != null
                && !TextUtils.isEmpty(targetCoreVersion)) {


            String key = getSpVersionInstallingKey(targetCoreVersion, isBit64);

            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_OF_TBS_VERSION_RECORD,
                    Context.MODE_MULTI_PROCESS);

            boolean installed = sharedPreferences.getBoolean(key, false);

            // 处理 installing 超时标志
            boolean expire = isTbsInstallingFlagExpired(context, targetCoreVersion, isBit64);

            Log.d(TAG, "installing status of " + key + " installing " + installed + " expire " + expire);

            if (installed && !expire) {
                installing = true;
            }

        }

        return installing;
    }


    /**
     * Written with its own apply(), separate from the flag write in updateTbsCoreInstalling.
     */
    private void updateTbsInstallingTime(SharedPreferences sharedPreferences, String targetCoreVersion, boolean isBit64) {

        String key = getSpVersionInstallingTimeKey(targetCoreVersion, isBit64);
        long l = System.currentTimeMillis();

        Log.d(TAG, "update install flag time " + l);

        sharedPreferences.edit().putLong(key, l)
                .apply();
    }


    /**
     * A missing timestamp reads as 0, so the flag always counts as expired in that case.
     */
    private boolean isTbsInstallingFlagExpired(Context context, String targetCoreVersion, boolean isBit64) {
        String key = getSpVersionInstallingTimeKey(targetCoreVersion, isBit64);

        long recTime = context.getSharedPreferences(SP_NAME_OF_TBS_VERSION_RECORD,
                Context.MODE_MULTI_PROCESS).getLong(key, 0);

        // timeout is two min
        return System.currentTimeMillis() - recTime >= 120 * 1000;
    }


    /**
     * For example, version "46011" on 64-bit gives "tbs_installing_46011_64".
     */
    private String getSpVersionInstallingKey(String version, boolean is64bit) {
        return SP_KEY_OF_TBS_VERSION_INSTALLING + version + isBit64Sting(is64bit);
    }

    private String getSpVersionInstallingTimeKey(String version, boolean is64bit) {
        return SP_KEY_OF_TBS_VERSION_INSTALLING_TIME + version + isBit64Sting(is64bit);
    }


    private String isBit64Sting(boolean is64bit) {
        return is64bit ? "_64" : "_32";
    }

}
