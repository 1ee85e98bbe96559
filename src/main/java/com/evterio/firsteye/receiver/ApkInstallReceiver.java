/*
 * Handles the system download-finished broadcast by clearing the stored download id and starting
 * the package installer on a fixed APK path in the public Downloads folder.
 */
package com.evterio.firsteye.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 类描述：安装apk的广播接收器
 */

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("firsteye",context.MODE_PRIVATE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d("ApkInstallReceiver", "" + intent.getData());
            // The installed file is always Downloads/firsteye.apk, whatever download finished; the
            // broadcast's data is only logged above.
            install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, "firsteye.apk")),"application/vnd.android.package-archive");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Resets "downloadId" to 0 in the "firsteye" preferences, and commit writes it
            // synchronously before the installer opens.
            edit.putLong("downloadId",0);
            edit.commit();
            context.startActivity(install);
        }
    }
}
