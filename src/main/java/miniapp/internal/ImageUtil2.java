package miniapp.internal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;
import java.io.InputStream;

/**
 * Turns the uris a picker returns into local file paths: the path the media tables hold, or a copy
 * in the app's own storage where no readable path exists.
 */
public class ImageUtil2 {

    private static final String TAG = "ImageUtil2";

    public static void log(String appId, String msg) {
        QMLog.d(TAG, appId + " " + msg);
    }

    /**
     * The path of one picked item: a file uri's own path, a Drive or (from API 29) any content
     * uri copied into "userfiles", else the media tables' _data.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (isGoogleDriveUri(uri)) {
            return getDriveFilePath(uri, context);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return copyFileToInternalStorage(uri, context, "userfiles");
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * split is a storage document id split at ":" (volume, relative path). The primary volume is
     * the external storage directory; another volume is looked for under /storage, and "" stands
     * for a file found on neither.
     */
    public static String getExternalStoragePath(String[] split) {
        String relativePath = split.length > 1 ? split[1] : "";
        if ("primary".equalsIgnoreCase(split[0])) {
            return Environment.getExternalStorageDirectory() + File.separator + relativePath;
        }
        File onVolume = new File("/storage/" + split[0], relativePath);
        return onVolume.exists() ? onVolume.getAbsolutePath() : "";
    }

    /**
     * The _data column of the first row the query finds, or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (RuntimeException e) {
            QMLog.e(TAG, "getDataColumn failed " + uri, e);
        }
        return null;
    }

    /**
     * Copies the uri's content to files/newDirName/<display name> and returns that path, or null
     * when it cannot be read.
     */
    public static String copyFileToInternalStorage(Uri uri, Context context, String newDirName) {
        return copyTo(uri, context, new File(context.getFilesDir(), newDirName));
    }

    public static boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /**
     * Drive files have no local path: the content is copied into the cache directory.
     */
    public static String getDriveFilePath(Uri uri, Context context) {
        return copyTo(uri, context, context.getCacheDir());
    }

    private static String copyTo(Uri uri, Context context, File dir) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            QMLog.e(TAG, "no display name for " + uri, e);
        }
        File target = new File(dir, new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null && FileUtils.copyInputStreamToPath(in, target.getAbsolutePath())) {
                return target.getAbsolutePath();
            }
        } catch (Exception e) {
            QMLog.e(TAG, "copy failed " + uri, e);
        }
        return null;
    }
}
