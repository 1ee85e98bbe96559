/*
 * Starts playback as soon as the MediaPlayer reports that it is prepared. The fragment is stored,
 * but the callback does not use it.
 */
package app.video;

import android.media.MediaPlayer;

import com.tencent.tmfmini.sdk.media.PreviewFragment;

/**
 * Plays the recorded video once it is prepared.
 */
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PreviewFragment fragment;

    public PlayerPreparedListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
