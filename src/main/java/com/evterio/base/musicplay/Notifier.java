/*
 * Keeps one notification through static state. init stores the application context and the manager
 * and sets up the channel. After that, showPlay and showPause rebuild the whole notification and
 * post it, and cancel removes it. Calls made before init do nothing, since show and cancel check
 * the manager first.
 */
package com.evterio.base.musicplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The playback notification of PlayService: the title of the playing item with a play or pause
 * icon; a tap opens the app. PlayService calls init once it is created.
 */
public class Notifier {
    /**
     * One fixed id, so each show replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "music_play";

    private static Context sContext;
    private static NotificationManager sNotificationManager;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sNotificationManager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 on; low importance posts the notification without sound,
        // and creating an existing channel again leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW);
            sNotificationManager.createNotificationChannel(channel);
        }
    }

    public static void showPlay(Music music) {
        show(music, true);
    }

    public static void showPause(Music music) {
        show(music, false);
    }

    /**
     * Removes the playback notification.
     */
    public static void cancel() {
        if (sNotificationManager != null) {
            sNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private static void show(Music music, boolean isPlaying) {
        // Also guards calls made before init or with no item.
        if (sNotificationManager == null || music == null) {
            return;
        }
        sNotificationManager.notify(NOTIFICATION_ID, buildNotification(music, isPlaying));
    }

    private static Notification buildNotification(Music music, boolean isPlaying) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(sContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(sContext);
        }
        // Ongoing only while playing, so a paused notification can be swiped away.
        builder.setSmallIcon(isPlaying ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(music.getTitle())
                .setContentText(isPlaying ? "正在播放" : "已暂停")
                .setOngoing(isPlaying);
        // May be null when the package has no launcher activity; the notification then has no tap
        // action.
        Intent intent = sContext.getPackageManager().getLaunchIntentForPackage(sContext.getPackageName());
        if (intent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; FLAG_IMMUTABLE
            // exists from Android 6 and is required from Android 12.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(sContext, 0, intent, flags));
        }
        return builder.build();
    }
}
