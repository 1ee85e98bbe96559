package com.tencent.tmf.core.api;

import android.content.Context;

import com.tencent.tmf.base.api.config.ITMFConfigManager;

import fmtberoc.ConfigManagerImpl;

import java.io.File;

import org.json.JSONObject;

/**
 * config manager factory
 */

public class TMFConfigManagerFactory {
    /**
     * Creates a config manager based on the given file path.
     *
     * @param context        context, application context
     * @param filePath       file path, path to store config file
     * @param saveToNative   flag passed on to the config manager
     * @return ITMFConfigManager
     */
    public static ITMFConfigManager createConfigManager(Context context, String filePath, boolean saveToNative) {
        // Each call builds a new ConfigManagerImpl and nothing is cached here, so two calls with
        // the same path give two independent managers.
        return new ConfigManagerImpl(context, filePath, saveToNative);
    }

    /**
     * Creates a config manager based on the given file path.
     *
     * @param context        context, application context
     * @param filePath       file path, path to store config file
     * @return ITMFConfigManager
     */
    public static ITMFConfigManager createConfigManager(Context context, String filePath) {
        // Without the flag, saveToNative is passed as true, the same default the File overload
        // uses.
        return new ConfigManagerImpl(context, filePath, true);
    }

    /**
     * Creates a config manager based on the given file.
     *
     * @param context        context, application context
     * @param file          file object, path to store config file
     * @param saveToNative   flag passed on to the config manager
     * @return ITMFConfigManager
     */
    public static ITMFConfigManager createConfigManager(Context context, File file, boolean saveToNative) {
        return new ConfigManagerImpl(context, file, saveToNative);
    }

    /**
     * Creates a config manager based on the given file.
     *
     * @param context        context, application context
     * @param file          file object, path to store config file
     * @return ITMFConfigManager
     */
    public static ITMFConfigManager createConfigManager(Context context, File file) {
        // Same default as the path overload: saveToNative is true.
        return new ConfigManagerImpl(context, file, true);
    }

    /**
     * Creates a config manager based on the given JSON object.
     *
     * @param context         context, application context
     * @param initialConfig   an initial configuration
     * @param saveToNative    flag passed on to the config manager
     * @return ITMFConfigManager
     */
    public static ITMFConfigManager createConfigManager(Context context, JSONObject initialConfig, boolean saveToNative) {
        // Takes the configuration as an in-memory JSON object rather than a file location; unlike
        // the file forms, there is no overload that defaults the flag.
        return new ConfigManagerImpl(context, initialConfig, saveToNative);
    }
}
