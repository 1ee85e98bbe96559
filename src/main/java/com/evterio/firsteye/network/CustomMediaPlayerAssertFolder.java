/*
 * Overrides only prepare: sources outside the assets go to the system engine's own prepare, while
 * an asset url has its path opened from the APK's assets and handed to a new MediaPlayer by
 * descriptor, offset and length.
 */
package com.evterio.firsteye.network;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evterio.base.RippleApi;

import cn.jzvd.JZMediaSystem;

/**
 * The JZ players' media engine: the system MediaPlayer, which also plays a video bundled in the
 * app's assets ("file:///android_asset/name.mp4").
 */
public class CustomMediaPlayerAssertFolder extends JZMediaSystem {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    public void prepare() {
        String source = currentDataSource == null ? null : currentDataSource.toString();
        if (source == null || !source.startsWith(ASSET_PREFIX)) {
            super.prepare();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Registering this object for each callback routes the player's events to the handlers
            // JZMediaSystem already has.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            AssetFileDescriptor fd = RippleApi.getInstance().getContext().getAssets()
                    .openFd(source.substring(ASSET_PREFIX.length()));
            // Offset and length are needed because an asset descriptor points into the APK file,
            // not at a file of its own.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
