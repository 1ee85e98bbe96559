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

    public static boolean renameFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return from.renameTo(to);
    }

    /**
     * Deletes a file or a folder with everything in it; with onlyContents a folder itself stays.
     */
    public static void delete(String path, boolean onlyContents) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getAbsolutePath(), false);
            }
        }
        if (!onlyContents || !file.isDirectory()) {
            file.delete();
        }
    }

    public static void deleteDirectory(String path) {
        delete(path, false);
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
}
