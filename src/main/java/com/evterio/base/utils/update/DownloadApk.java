/*
 * Downloads the update APK through the system DownloadManager and opens the package installer on
 * it when it finishes. downloadApk starts at most one download at a time, judged by the id kept in
 * preferences, and registers a single static receiver on the application context. That receiver
 * matches finished downloads against the stored id, clears it, posts DOWNLOAD_COMPLETE and
 * launches the installer. It stays registered until unregisterBroadcast is called.
 */
package com.evterio.base.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Downloads the new APK with the system DownloadManager into Download/firsteye.apk and opens the
 * installer when it is done. The running download's id is kept under SpKey.DOWNLOAD_ID_KEY (0 when
 * none). On completion the string "DownloadManager_DOWNLOAD_COMPLETE" is posted on EventBus.
 */
public class DownloadApk {

    public static final String DOWNLOAD_COMPLETE = "DownloadManager_DOWNLOAD_COMPLETE";
    private static final String APK_NAME = "firsteye.apk";

    /**
     * One receiver for the whole process; it is null when none is registered, which lets
     * registerBroadcast skip and unregisterBroadcast do nothing.
     */
    private static BroadcastReceiver receiver;

    /**
     * Starts the download of url, unless one is still running (then only a toast).
     */
    public static void downloadApk(Context context, String url, String title) {
        // The application context outlives the activity that asked, so the receiver registered on
        // it still hears the completion after that activity closes.
        Context app = context.getApplicationContext();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long runningId = SpManager.getInstance().get(SpKey.DOWNLOAD_ID_KEY, 0L);
        // A stored id whose download finished, failed or was removed counts as not running, so a
        // new download may start.
        if (runningId != 0 && isRunning(dm, runningId)) {
            ToastUtils.show("新版本正在下载中");
            return;
        }
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        // The file name is fixed, so an earlier update's file is removed first to leave the
        // destination to the new download.
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        long id = dm.enqueue(request);
        SpManager.getInstance().set(SpKey.DOWNLOAD_ID_KEY, id);
        // Does nothing when a receiver is already registered, so repeated downloads share one
        // receiver.
        registerBroadcast(app);
        ToastUtils.show("开始下载新版本");
    }

    /**
     * Stops listening for the end of the download (the download itself goes on).
     */
    public static void unregisterBroadcast(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static void registerBroadcast(Context app) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for any other download, or without an id, fail this comparison and
                // are ignored.
                if (id != SpManager.getInstance().get(SpKey.DOWNLOAD_ID_KEY, 0L)) {
                    return;
                }
                // Cleared first so a later downloadApk call is not blocked by this finished id.
                SpManager.getInstance().set(SpKey.DOWNLOAD_ID_KEY, 0L);
                // Posted before the result is checked, so subscribers hear of failed downloads as
                // well as successful ones.
                EventBus.getDefault().post(DOWNLOAD_COMPLETE);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri apk = dm.getUriForDownloadedFile(id);
                // getUriForDownloadedFile gives null unless the download completed successfully.
                if (apk == null) {
                    ToastUtils.show("下载失败");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a non-activity context such as this
                // receiver's; the read grant lets the installer open the content uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static boolean isRunning(DownloadManager dm, long id) {
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            // No row means the download was removed from DownloadManager, so nothing is running.
            if (!cursor.moveToFirst()) {
                return false;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            // Pending, running and paused all count as in progress; successful and failed
            // downloads do not.
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        } finally {
            cursor.close();
        }
    }
}
