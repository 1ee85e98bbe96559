/*
 * Static helpers for files on local storage. They create folders under external storage, copy,
 * delete and measure files, and split path strings into name, parent and extension. They also read
 * free and total space, test whether a folder can be written, and write text or a JPEG bitmap.
 * Many methods report failure by returning false, 0, null or an empty string and printing the
 * stack trace, instead of throwing. deletePath and getFileSize walk folders recursively, and
 * clearPath uses deletePath for subfolders.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.evterio.base.RippleApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtils() {
    }

    /**
     * Builds "<external storage>/<rootPath>/<path>/" and creates it before returning it. The
     * trailing separator lets callers append a file name directly; for example, rootPath "app" and
     * path "img" give ".../app/img/".
     */
    public static String getExternalContentDirectory(Context context, String rootPath, String path) {

        String dir = getRootDirectory(context, rootPath) + path + File.separator;
        mkdir(dir);
        return dir;
    }


    /**
     * The root is the external storage folder plus path, ending in a separator, and it is created
     * here as well.
     */
    private static String getRootDirectory(Context context, String path) {
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = sdcard +File.separator+path +File.separator;
        mkdir(dir);

        return dir;
    }


    /**
     * 删除单个文件，文件夹不处理
     * @param fileName 待删除的文件名
     */
    public static void deleteFile(String fileName) {
        // A null or empty name returns at once, so File is never built from null.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        // Only regular files are removed; a folder with this name is left untouched, and the
        // result of delete is ignored.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean exists(String sPath) {
        // A null or empty path counts as missing.
        if (TextUtils.isEmpty(sPath)) {
            return false;
        }
        File file = new File(sPath);
        if (!file.exists()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean mkdir(String sPath) {
        File file = new File(sPath);
        // Returns true for any existing path, even a regular file; otherwise mkdirs creates every
        // missing parent and its result is returned.
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * Copies src over dest in 2048-byte chunks. Returns true only after end of stream, with the
     * output flushed. A missing or non-file source and a folder destination give false, and an
     * existing dest file is deleted first. Any IOException gives false after the finally block
     * closes both streams.
     */
    private static boolean copyFile(File src, File dest) {
        if (!src.exists()) {
            return false;
        }

        if (!src.isFile()) {
            return false;
        }

        if (dest.isDirectory()) {
            return false;
        }

        if (dest.exists()) {
            dest.delete();
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] data = new byte[2048];
            bis = new BufferedInputStream(new FileInputStream(
                    src));
            bos = new BufferedOutputStream(
                    new FileOutputStream(dest));

            // The loop ends only by the return at end of stream (read gives -1) or by an
            // IOException.
            while (true) {
                int len = bis.read(data);
                if (len == -1) {
                    bis.close();
                    bos.flush();
                    bos.close();
                    return true;
                }
                bos.write(data, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (bis != null) {
                try {
                    bis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean copyFile(String src, String dest) {
        // A null string makes the File constructor throw NullPointerException before any check
        // runs.
        return copyFile(new File(src), new File(dest));
    }

    /**
     * Returns the first line without its line ending. An empty file gives null from readLine. A
     * missing or unreadable file returns "", because the exception is swallowed and result keeps
     * its initial value.
     */
    public static String readFileFirstLine(String filePath) {
        BufferedReader reader = null;
        String result = "";
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line = reader.readLine();
            reader.close();
            result = line;
        }
        catch (Exception e) {

        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Deletes a file, or deletes a folder tree depth first: child files are deleted, child folders
     * are recursed into, and the emptied folder is deleted last, since File.delete cannot remove a
     * folder that still has entries.
     */
    public static void deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        }
        else {
            String[] files = file.list();
            // list returns null when the folder cannot be read; the folder is then left in place.
            if (files == null) {
                return;
            }

            for (String onefile : files) {
                if (onefile == null) {
                    continue;
                }
                String curPath;
                // Joins without doubling the separator: "/a/" and "/a" both give "/a/b" for child
                // "b".
                if (path.endsWith(File.separator)) {
                    curPath = path + onefile;
                }
                else {
                    curPath = path + File.separator + onefile;
                }

                File cur = new File(curPath);
                if (cur.isFile()) {
                    cur.delete();
                }
                if (cur.isDirectory()) {
                    deletePath(curPath);
                }
            }
            file.delete();
        }
    }

    /**
     * Empties a folder but keeps the folder itself: its files are deleted and its subfolders
     * removed through deletePath. A regular file at path is left alone.
     */
    public static void clearPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files == null) {
                return;
            }
            for (String onefile : files) {
                String curPath;
                if (path.endsWith(File.separator)) {
                    curPath = path + onefile;
                }
                else {
                    curPath = path + File.separator + onefile;
                }

                File cur = new File(curPath);
                if (cur.isFile()) {
                    cur.delete();
                }
                if (cur.isDirectory()) {
                    deletePath(curPath);
                }
            }
        }

    }

    /**
     * For a file, returns its length. For a folder, returns its own length plus the recursive size
     * of everything below it. A null, empty or missing path gives 0.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);

        if (!file.exists()) {
            return 0;
        }
        long size = file.length();
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File curFile : list) {
                    try {
                        // If the recursion overflows the stack or runs out of memory, the folder
                        // level that catches the error returns 0, and its parent adds that 0 and
                        // carries on.
                        size += getFileSize(curFile.getAbsolutePath());
                    }
                    catch (StackOverflowError e) {
                        e.printStackTrace();
                        return 0;
                    }
                    catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Drops one trailing "/" and keeps the text after the last "/": "/a/b.txt/" becomes
     * "/a/b.txt", then "b.txt". A slash at index 0 is not split, so "/b" stays "/b".
     */
    public static String getFileName(String fullFileName) {
        String fileName = fullFileName;
        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length() - 1);
        }
        int idx = fileName.lastIndexOf("/");
        if ((idx > 0) && (idx < (fileName.length() - 1))) {
            fileName = fileName.substring(idx + 1);
        }

        return fileName;
    }

    public static String getFileNameByUrl(String url) {
        String fileName = url;
        int idUrl = fileName.lastIndexOf("?");
        if (idUrl > 0) {
            fileName = fileName.substring(0, idUrl);
        }

        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length() - 1);
        }
        int idx = fileName.lastIndexOf("/");
        if ((idx > 0) && (idx < (fileName.length() - 1))) {
            fileName = fileName.substring(idx + 1);
        }

        return fileName;
    }

    /**
     * Returns the text before the last "/" after dropping one trailing slash, or null when there
     * is no slash. For example, "/a/b/" gives "/a", and "/b" gives "".
     */
    public static String getParentFilePath(String fullFileName) {
        String fileName = fullFileName;
        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length() - 1);
        }
        int idx = fileName.lastIndexOf("/");
        if (idx >= 0) {
            fileName = fileName.substring(0, idx);
            return fileName;
        }

        return null;
    }

    /**
     * Cuts at the last dot of the name, but a dot at index 0 is kept: "a.tar.gz" gives "a.tar",
     * and ".bashrc" stays as it is.
     */
    public static String getFileNameWithoutExtension(String fullFileName) {
        String fileName = getFileName(fullFileName);
        if ((fileName != null) && (fileName.length() > 0)) {

            int dot = fileName.lastIndexOf('.');
            if ((dot > 0)) {
                fileName = fileName.substring(0, dot);
            }
        }
        return fileName;
    }

    /**
     * Takes the text after the last dot of the whole string and upper-cases it. "x.jpg" gives
     * "JPG". The result is "" when there is no dot or the dot is the last character, and "/a.b/c"
     * gives "B/C".
     */
    public static String getFileExtension(String fullFileName) {
        int dot = fullFileName.lastIndexOf(".");
        String retValue = "";
        if (dot >= 0 && (dot < (fullFileName.length() - 1))) {
            retValue = fullFileName.substring(dot + 1).toUpperCase();
        }
        return retValue;
    }

    /*------------------------------------
     * ** 将文件重命名
     * **---------------------------------- -*/
    public static boolean renameFile(String srcPath, String dstPath) {
        File fileSrcPath = new File(srcPath);
        File fileDstPath = new File(dstPath);

        // A missing source returns false without trying; otherwise the File.renameTo result is
        // returned as it is.
        if (fileSrcPath.exists() == false) {
            return false;
        }

        return fileSrcPath.renameTo(fileDstPath);
    }
    /**
     * Space the app can use on the volume that holds path. A null, empty or missing path, or any
     * exception, gives 0.
     */
    public static long getAvailableBytes(String path) {
        long availableBytes = 0;
        try {
            if (TextUtils.isEmpty(path)) {
                return availableBytes;
            }
            File file = new File(path);
            if (!file.exists()) {
                return availableBytes;
            }
            StatFs statFs = new StatFs(path);
            // The cast to long comes before the multiply: 1,000,000 blocks × 4096 is
            // 4,096,000,000, which is more than int can hold.
            availableBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            availableBytes = 0;
        }
        return availableBytes;
    }

    /**
     * Total size of the volume that holds path, or 0 for a bad path or on an exception.
     */
    public static long getAllBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        long allBytes;
        try {
            if (TextUtils.isEmpty(path)) {
                return 0;
            }
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            StatFs statFs = new StatFs(path);
            long blockCount = statFs.getBlockCount();
            // blockCount is already long, so the product is worked out in long.
            allBytes = statFs.getBlockSize() * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
            allBytes = 0;
        }
        return allBytes;
    }

    /**
     * Tests write access by making a hidden subfolder named "." plus the current millis and then
     * deleting it; the result is true only if both steps succeed. file must be an existing folder,
     * because mkdir under a regular file fails.
     */
    public static boolean canWrite(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File testFile = file;
        String fileName = "." + System.currentTimeMillis();
        testFile = new File(testFile, fileName);

        boolean ok = testFile.mkdir();
        if (ok) {
            ok = testFile.delete();
        }
        return ok;
    }

    public static void setPermissions(String file, int mode) {
        JavaCalls.callStaticMethod("android.os.FileUtils", file, mode, -1, -1);
    }


    /**
     * Writes content to filePath, appending when append is true and replacing the content
     * otherwise. A missing file is created first, along with its parent folders. Errors are
     * printed and swallowed, and the writer is closed in finally.
     */
    public static void write(String filePath, String content, boolean append) {
        FileWriter fw = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // A bare name with no folder has no parent, so getParentFile gives null. The
                // NullPointerException that follows is caught by the Throwable handler, and
                // nothing is written.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fw = new FileWriter(filePath, append);
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {

            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Compresses the bitmap as a quality-100 JPEG into "<DCIM path><millis>.jpg" and returns its
     * absolute path.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        File appDir = null;
        String screenPicName = System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            // appDir is set before the stream opens, so its path is returned even if writing fails
            // later. "" comes back only if building the path throws.
            appDir = new File(RippleApi.getInstance().getSystemDCIM() + screenPicName);
            fos = new FileOutputStream(appDir);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (appDir != null) {
            return appDir.getAbsolutePath();
        } else {
            return "";
        }
    }

}
