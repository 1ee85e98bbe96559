/*
 * Streams each zip entry into destDir in order, creating folders as needed and copying through one
 * 8 KB buffer. Each entry's path is resolved to its canonical form and compared with the folder's
 * before anything is written for it.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder. Returns 0 on success, -1 when the file cannot be read and -2
 * when an entry would land outside the folder.
 */
public class ZipUtil {

    public static int unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator keeps a sibling such as "/data/app2" from passing as inside
            // "/data/app".
            String base = dest.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    QMLog.e("ZipUtil", "entry outside the folder: " + entry.getName());
                    // Returning here stops the unpack; entries written before this one stay on
                    // disk.
                    return -2;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // An existing file at the target is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            QMLog.e("ZipUtil", "unzip " + zipPath + " failed", e);
            // Any read or write failure, including one partway through an entry, ends in -1.
            return -1;
        }
    }
}
