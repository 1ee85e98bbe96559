// Stand-in of the mini-program SDK's file helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File operations that report failure by their result instead of throwing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void checkDirAndCreate(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Creates the file and its parent folders; returns it (existing or new).
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            return copyInputStreamToPath(in, to);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the stream to path (parents created, old file replaced) and closes it.
     */
    public static boolean copyInputStreamToPath(InputStream in, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyDirectory(File from, File to) {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] children = from.list();
            if (children != null) {
                for (String child : children) {
                    copyDirectory(new File(from, child), new File(to, child));
                }
            }
        } else if (from.exists()) {
            copyFile(from.getAbsolutePath(), to.getAbsolutePath());
        }
    }

    public static boolean renameFile(String from, String to) {
        return renameFile(new File(from), new File(to));
    }

    public static boolean renameFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return from.renameTo(to);
    }

    /**
     * Deletes a file or a folder with everything in it; with onlyContents a folder itself stays.
     * Returns the bytes of the files removed.
     */
    public static long delete(String path, boolean onlyContents) {
        if (path == null) {
            return 0;
        }
        long removed = 0;
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                removed += delete(child.getAbsolutePath(), false);
            }
        }
        if (!onlyContents || !file.isDirectory()) {
            long length = file.isFile() ? file.length() : 0;
            if (file.delete()) {
                removed += length;
            }
        }
        return removed;
    }

    public static long deleteDirectory(String path) {
        return delete(path, false);
    }

    /**
     * Empties the folder, which stays; returns the bytes removed.
     */
    public static long deleteFilesInDirectory(String path) {
        return delete(path, true);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {
        if (file != null) {
            delete(file.getAbsolutePath(), false);
        }
    }

    /**
     * The file's text as UTF-8, or null when it cannot be read.
     */
    public static String readFileToStr(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The size of a file, or 0 when it is missing or a folder.
     */
    public static long getFileSizes(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * The size of a file, or of everything in a folder.
     */
    public static long getFileOrFolderSize(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileOrFolderSize(child.getAbsolutePath());
            }
        }
        return size;
    }

    public static boolean writeFile(String path, byte[] data, boolean append) {
        return writeFile(path, data, append, data.length);
    }

    /**
     * Writes the first length bytes of data to path (parents created), replacing or appending.
     */
    public static boolean writeFile(String path, byte[] data, boolean append, int length) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data, 0, length);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the stream into out; neither is closed.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] fileToBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyFile(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileMd5(String path) {
        return digest(path, "MD5");
    }

    public static String getFileSHA1(String path) {
        return digest(path, "SHA-1");
    }

    private static String digest(String path, String algorithm) {
        try (InputStream in = new FileInputStream(path)) {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The stats of a file or folder: {mode, size, lastAccessedTime, lastModifiedTime} (times in
     * seconds; mode with the folder or file type bits), or null when it does not exist.
     */
    public static org.json.JSONObject getStats(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            org.json.JSONObject stats = new org.json.JSONObject();
            stats.put("mode", file.isDirectory() ? 0040000 : 0100000);
            stats.put("size", file.isDirectory() ? 0 : file.length());
            stats.put("lastAccessedTime", file.lastModified() / 1000);
            stats.put("lastModifiedTime", file.lastModified() / 1000);
            return stats;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * The stats of a folder and of everything in it, keyed by the path relative to it ("/" for
     * the folder itself).
     */
    public static org.json.JSONObject getStatsByDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return null;
        }
        org.json.JSONObject all = new org.json.JSONObject();
        try {
            statsInto(all, dir, "/");
        } catch (org.json.JSONException e) {
            return null;
        }
        return all;
    }

    private static void statsInto(org.json.JSONObject all, File file, String relative) throws org.json.JSONException {
        all.put(relative, getStats(file.getAbsolutePath()));
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                statsInto(all, child, (relative.endsWith("/") ? relative : relative + "/") + child.getName());
            }
        }
    }

    /**
     * Copies what uri holds to path (parents created, old file replaced).
     */
    public static boolean copyUriToPath(android.content.Context context, android.net.Uri uri, String path) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            return in != null && copyInputStreamToPath(in, path);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
