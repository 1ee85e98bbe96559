// Stand-in of the mini-program SDK's per-app file manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.manager;

import android.content.Context;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import miniapp.internal.MiniAppPathUtil;

/**
 * The file area of a running mini program, under the app's files folder "mini_files/<appId>":
 * "tmp" for temp files (wxfile://tmp_*), "store" for saved files (wxfile://store_*) and "usr"
 * for the app's own files (wxfile://usr/...). Any other path is relative to the app's package.
 * Sizes written to usr (type 2) and store (type 1) are counted against the storage limit.
 * Also the lock that serialises the one-time cache move, and the log tag.
 */
public class MiniAppFileManager {

    private static final String TAG = "MiniAppFileManager";
    private static final String WX_PREFIX = "wxfile://";
    private static final String USR = "usr";
    private static final long DEFAULT_LIMIT = 10 * 1024 * 1024;

    public static final int TYPE_TEMP = 0;
    public static final int TYPE_STORE = 1;
    public static final int TYPE_USR = 2;
    public static final int TYPE_PACKAGE = 9999;

    private static volatile MiniAppFileManager current;

    private final File tmpDir;
    private final File storeDir;
    private final File usrDir;
    private final MiniAppInfo info;
    private long storageLimit = DEFAULT_LIMIT;
    private long storeSize;
    private long usrSize;

    /** Held while the mini cache moves from external to internal storage. */
    public static final class CacheMigrateLock {
        private CacheMigrateLock() {
        }
    }

    public MiniAppFileManager(Context context, MiniAppInfo info) {
        File root = new File(context.getFilesDir(), "mini_files/" + info.appId);
        tmpDir = new File(root, "tmp");
        storeDir = new File(root, "store");
        usrDir = new File(root, USR);
        this.info = info;
        storeSize = size(storeDir);
        usrSize = size(usrDir);
        current = this;
    }

    /**
     * The file manager of the app running last.
     */
    public static MiniAppFileManager getInstance() {
        return current;
    }

    public static String getTag() {
        return TAG;
    }

    public void setStorageLimit(long limit) {
        if (limit > 0) {
            storageLimit = limit;
        }
    }

    public int getWxFileType(String path) {
        if (path == null || !path.startsWith(WX_PREFIX)) {
            return TYPE_PACKAGE;
        }
        String rest = path.substring(WX_PREFIX.length());
        if (rest.equals(USR) || rest.startsWith(USR + "/")) {
            return TYPE_USR;
        }
        if (rest.startsWith("store_")) {
            return TYPE_STORE;
        }
        return TYPE_TEMP;
    }

    /**
     * True when a canonical package path stays inside the package ("/src/..." for an app page).
     */
    public boolean isPackageRelativePath(String canonicalPath) {
        return canonicalPath != null && (canonicalPath.equals("/src") || canonicalPath.startsWith("/src/"));
    }

    /**
     * The file a mini-program path stands for, or "" when it reaches outside its area.
     */
    public String getAbsolutePath(String path) {
        if (path == null) {
            return "";
        }
        switch (getWxFileType(path)) {
            case TYPE_USR:
                return inside(usrDir, path.substring((WX_PREFIX + USR).length()));
            case TYPE_STORE:
                return inside(storeDir, path.substring(WX_PREFIX.length()));
            case TYPE_TEMP:
                return inside(tmpDir, path.substring(WX_PREFIX.length()));
            default:
                String relative = path.startsWith("/src") ? path.substring("/src".length()) : path;
                String pkgDir = MiniAppPathUtil.getPkgDir(info);
                return pkgDir == null ? "" : inside(new File(pkgDir), relative);
        }
    }

    /**
     * The file of a wxfile://usr path, or "" for any other path.
     */
    public String getUsrPath(String path) {
        return getWxFileType(path) == TYPE_USR ? getAbsolutePath(path) : "";
    }

    /**
     * A new temp file path with the extension ext.
     */
    public String getTmpPath(String ext) {
        String name = "tmp_" + UUID.randomUUID().toString().replace("-", "");
        if (ext != null && !ext.isEmpty()) {
            name += "." + ext;
        }
        tmpDir.mkdirs();
        return new File(tmpDir, name).getAbsolutePath();
    }

    /**
     * The mini-program path of a file in this area, or "" for a file outside it.
     */
    public String getWxFilePath(String absolutePath) {
        String path = canonical(new File(absolutePath));
        if (path.startsWith(canonical(usrDir))) {
            return WX_PREFIX + USR + path.substring(canonical(usrDir).length());
        }
        if (path.startsWith(canonical(storeDir) + File.separator)) {
            return WX_PREFIX + path.substring(canonical(storeDir).length() + 1);
        }
        if (path.startsWith(canonical(tmpDir) + File.separator)) {
            return WX_PREFIX + path.substring(canonical(tmpDir).length() + 1);
        }
        return "";
    }

    /**
     * The saved files; IOException when the store cannot be listed.
     */
    public File[] getSaveFileList() throws IOException {
        if (storeDir.exists() && !storeDir.isDirectory()) {
            throw new IOException("not a directory: " + storeDir);
        }
        return storeDir.listFiles();
    }

    /**
     * Where savePath puts the temp file tempPath.
     */
    public String getSaveStorePath(String tempPath) {
        if (getWxFileType(tempPath) != TYPE_TEMP) {
            return "";
        }
        String name = new File(getAbsolutePath(tempPath)).getName();
        return new File(storeDir, "store_" + name.replaceFirst("^tmp_", "")).getAbsolutePath();
    }

    /**
     * Copies the temp file tempPath to the store; returns its wxfile://store_ path, or "".
     */
    public String savePath(String tempPath) {
        String target = getSaveStorePath(tempPath);
        if (target.isEmpty()) {
            return "";
        }
        storeDir.mkdirs();
        if (!com.tencent.tmfmini.sdk.core.utils.FileUtils.copyFile(getAbsolutePath(tempPath), target)) {
            return "";
        }
        return getWxFilePath(target);
    }

    public synchronized void updateFolderSize(int type, long delta) {
        if (type == TYPE_USR) {
            usrSize = Math.max(0, usrSize + delta);
        } else if (type == TYPE_STORE) {
            storeSize = Math.max(0, storeSize + delta);
        }
    }

    /**
     * True when the folder of type can take length more bytes within the storage limit.
     */
    public synchronized boolean isFolderCanWrite(int type, long length, boolean isMiniGame, MiniAppInfo info, Context context) {
        if (type != TYPE_USR && type != TYPE_STORE) {
            return true;
        }
        return usrSize + storeSize + length <= storageLimit;
    }

    private static String inside(File dir, String relative) {
        File file = new File(dir, relative);
        String path = canonical(file);
        String base = canonical(dir);
        return path.equals(base) || path.startsWith(base + File.separator) ? path : "";
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    private static long size(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }
}
