/*
 * Wraps one MediaPlayer for a preview video. setDataSource starts asynchronous preparation, and
 * the prepared callback sets a flag; seekTo, pause and togglePlay do nothing until that flag is
 * set. setDisplay binds the surface, and togglePlay pushes the new playing state to the UI
 * controller. release clears the flag before freeing the player, and a released MediaPlayer cannot
 * be used again.
 */
package app.video;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.IOException;

/**
 * Plays one preview video on a surface: prepares the player for a path, toggles play and pause
 * and keeps the controls in step.
 */
public class NativeVideoController {

    private static final String TAG = "preview-NativeVideoController";

    public final VideoConfig config;
    public final VideoUiController uiController;
    /**
     * Typed as Object and cast back in player(); the player is created together with the holder,
     * so it exists from construction.
     */
    public final Object playerHolder = new VideoPlayerHolder();
    private boolean prepared;

    public NativeVideoController(VideoConfig config, VideoUiController uiController) {
        this.config = config;
        this.uiController = uiController;
    }

    private MediaPlayer player() {
        return ((VideoPlayerHolder) playerHolder).player;
    }

    public void setDataSource(String path) {
        MediaPlayer player = player();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> prepared = true);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            QMLog.e(TAG, "cannot play " + path, e);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        player().setDisplay(holder);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void seekTo(long ms) {
        if (prepared) {
            player().seekTo((int) ms);
        }
    }

    public void pause() {
        if (prepared && player().isPlaying()) {
            player().pause();
        }
    }

    /**
     * Starts or pauses the player and shows the new state.
     */
    public void togglePlay() {
        if (!prepared) {
            return;
        }
        if (player().isPlaying()) {
            player().pause();
        } else {
            player().start();
        }
        boolean playing = player().isPlaying();
        ((VideoUiControllerImpl) uiController).updatePlayState(config, playing);
        ((VideoUiControllerImpl) uiController).updatePlayButton(playing);
    }

    public void release() {
        prepared = false;
        player().release();
    }
}
