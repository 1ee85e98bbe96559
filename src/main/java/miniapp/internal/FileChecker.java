/*
 * Reports true only for a non-empty path naming an existing file or directory.
 */
package miniapp.internal;

import android.text.TextUtils;

import java.io.File;

public class FileChecker {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
