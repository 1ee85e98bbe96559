package app.video;

import android.media.MediaPlayer;

/**
 * Holds the player of a preview video.
 */
public class VideoPlayerHolder {

    public final MediaPlayer player = new MediaPlayer();
}
